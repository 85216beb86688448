/*
 * Lets the CabinetInstallmentIssuedMilestone singleton cross a Parcel: a fixed 1 is written, and
 * the creator consumes that int and returns the one instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object CabinetInstallmentIssuedMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<CabinetInstallmentIssuedMilestone> =
        CabinetInstallmentIssuedMilestoneCreator()

    class CabinetInstallmentIssuedMilestoneCreator :
        Parcelable.Creator<CabinetInstallmentIssuedMilestone> {
        override fun createFromParcel(parcel: Parcel): CabinetInstallmentIssuedMilestone {
            parcel.readInt()
            return CabinetInstallmentIssuedMilestone
        }

        // Gives an array of size nulls as Parcelable.Creator requires; with size 2 it returns two
        // null slots.
        override fun newArray(size: Int): Array<CabinetInstallmentIssuedMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
