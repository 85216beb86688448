/*
 * Parcels the CreditOfferMilestone singleton with one constant int and returns the same object
 * when reading, so no state travels.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object CreditOfferMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    /**
     * 0 reports that no file descriptors are in the parcel; only an int is written.
     */
    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<CreditOfferMilestone> =
        CreditOfferMilestoneCreator()

    class CreditOfferMilestoneCreator :
        Parcelable.Creator<CreditOfferMilestone> {
        override fun createFromParcel(parcel: Parcel): CreditOfferMilestone {
            parcel.readInt()
            return CreditOfferMilestone
        }

        override fun newArray(size: Int): Array<CreditOfferMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
