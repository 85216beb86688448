/*
 * Parcels the CabinetErrorMilestone singleton as one constant int and restores it as the same
 * instance, carrying no state.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object CabinetErrorMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    /**
     * 0 tells Android the parcel contains no file descriptors, which holds since only an int is
     * written.
     */
    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<CabinetErrorMilestone> =
        CabinetErrorMilestoneCreator()

    class CabinetErrorMilestoneCreator :
        Parcelable.Creator<CabinetErrorMilestone> {
        override fun createFromParcel(parcel: Parcel): CabinetErrorMilestone {
            parcel.readInt()
            return CabinetErrorMilestone
        }

        override fun newArray(size: Int): Array<CabinetErrorMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
