/*
 * Lets the ChoosingObtainingMethodMilestone singleton travel through a Parcel: writeToParcel
 * stores a fixed 1, and the creator reads past it and returns the existing instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object ChoosingObtainingMethodMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<ChoosingObtainingMethodMilestone> =
        ChoosingObtainingMethodMilestoneCreator()

    class ChoosingObtainingMethodMilestoneCreator :
        Parcelable.Creator<ChoosingObtainingMethodMilestone> {
        override fun createFromParcel(parcel: Parcel): ChoosingObtainingMethodMilestone {
            // Reading the ignored int keeps the parcel position aligned with what writeToParcel
            // wrote.
            parcel.readInt()
            return ChoosingObtainingMethodMilestone
        }

        override fun newArray(size: Int): Array<ChoosingObtainingMethodMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
