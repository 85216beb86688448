/*
 * Unlike the object milestones, this is a class holding a signed flag, written as a single int and
 * rebuilt into a new instance on read.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

class CreditOfferAndSigningMilestone(val signed: Boolean) : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (signed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditOfferAndSigningMilestone> =
            CreditOfferAndSigningMilestoneCreator()
    }

    class CreditOfferAndSigningMilestoneCreator :
        Parcelable.Creator<CreditOfferAndSigningMilestone> {
        override fun createFromParcel(parcel: Parcel): CreditOfferAndSigningMilestone {
            // Any nonzero int reads as true: a written 1 gives signed = true, and a written 0
            // gives false.
            return CreditOfferAndSigningMilestone(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CreditOfferAndSigningMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
