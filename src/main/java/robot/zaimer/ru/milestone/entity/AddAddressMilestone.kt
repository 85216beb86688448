/*
 * Parcels the AddAddressMilestone singleton: writeToParcel puts a constant 1 and the creator reads
 * it back, then returns the existing object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object AddAddressMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<AddAddressMilestone> = AddAddressMilestoneCreator()

    class AddAddressMilestoneCreator :
        Parcelable.Creator<AddAddressMilestone> {
        override fun createFromParcel(parcel: Parcel): AddAddressMilestone {
            parcel.readInt()
            // Returning the object itself rather than a new one keeps identity comparisons true
            // after a round trip.
            return AddAddressMilestone
        }

        override fun newArray(size: Int): Array<AddAddressMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
