/*
 * Parcels the CabinetMilestone singleton: one placeholder int goes out, and reading skips it and
 * returns the same object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object CabinetMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The value written is never inspected; the creator only needs one int to consume.
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<CabinetMilestone> =
        CabinetMilestoneCreator()

    class CabinetMilestoneCreator :
        Parcelable.Creator<CabinetMilestone> {
        override fun createFromParcel(parcel: Parcel): CabinetMilestone {
            parcel.readInt()
            return CabinetMilestone
        }

        override fun newArray(size: Int): Array<CabinetMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
