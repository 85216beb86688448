/*
 * Lets the AddPassportMilestone singleton pass through a Parcel as one constant int, restored as
 * the same instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object AddPassportMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<AddPassportMilestone> = AddPassportMilestoneCreator()

    class AddPassportMilestoneCreator :
        Parcelable.Creator<AddPassportMilestone> {
        override fun createFromParcel(parcel: Parcel): AddPassportMilestone {
            parcel.readInt()
            // The object itself is returned, so equality and is-checks against it still match
            // after unparceling.
            return AddPassportMilestone
        }

        override fun newArray(size: Int): Array<AddPassportMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
