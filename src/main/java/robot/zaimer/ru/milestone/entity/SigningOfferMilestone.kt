/*
 * A stateless singleton for offer signing. It writes a single placeholder int to a Parcel and
 * reads back as the same instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/** Signing the offer. */
object SigningOfferMilestone : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // There is exactly one int per record, and createFromParcel reads exactly one, so the
        // write and the read stay matched.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<SigningOfferMilestone> {

        override fun createFromParcel(parcel: Parcel): SigningOfferMilestone {
            // Returns the existing object rather than a copy, so === checks still hold after
            // unparceling.
            parcel.readInt()
            return SigningOfferMilestone
        }

        override fun newArray(size: Int): Array<SigningOfferMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<SigningOfferMilestone> = ParcelCreator()
}
