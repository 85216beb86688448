/*
 * A stateless singleton for loan verification. Writing to a Parcel stores only a placeholder int,
 * and reading it back yields this same object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/** Loan verification. */
object LoanVerificationMilestone : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The value is a placeholder whose contents are ignored when read; only its presence
        // matters for parcel alignment.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<LoanVerificationMilestone> {

        override fun createFromParcel(parcel: Parcel): LoanVerificationMilestone {
            parcel.readInt()
            // Returns the single existing instance, so comparisons with === still hold after
            // unparceling.
            return LoanVerificationMilestone
        }

        override fun newArray(size: Int): Array<LoanVerificationMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<LoanVerificationMilestone> = ParcelCreator()
}
