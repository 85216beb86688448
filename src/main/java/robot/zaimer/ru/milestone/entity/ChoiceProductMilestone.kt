/*
 * Parcels the ChoiceProductMilestone singleton as a single constant int; unparceling drops the int
 * and yields the same object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object ChoiceProductMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<ChoiceProductMilestone> =
        ChoiceProductMilestoneCreator()

    class ChoiceProductMilestoneCreator :
        Parcelable.Creator<ChoiceProductMilestone> {
        override fun createFromParcel(parcel: Parcel): ChoiceProductMilestone {
            parcel.readInt()
            return ChoiceProductMilestone
        }

        override fun newArray(size: Int): Array<ChoiceProductMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
