/*
 * Parcels the CabinetApplicationInProcessMilestone singleton: writeToParcel stores a fixed 1, and
 * the creator reads past that int and returns the existing instance, so nothing is copied.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object CabinetApplicationInProcessMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<CabinetApplicationInProcessMilestone> =
        CabinetApplicationInProcessMilestoneCreator()

    class CabinetApplicationInProcessMilestoneCreator :
        Parcelable.Creator<CabinetApplicationInProcessMilestone> {
        override fun createFromParcel(parcel: Parcel): CabinetApplicationInProcessMilestone {
            parcel.readInt()
            return CabinetApplicationInProcessMilestone
        }

        override fun newArray(size: Int): Array<CabinetApplicationInProcessMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
