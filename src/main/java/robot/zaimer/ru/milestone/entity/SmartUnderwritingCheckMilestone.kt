/*
 * A stateless singleton that extends Milestone directly, not SmartStateMilestone, so `when` over
 * SmartStateMilestone does not cover it. It writes one placeholder int and reads back as itself.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/** Smart Underwriting Check state. */
object SmartUnderwritingCheckMilestone : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The value is ignored on read; createFromParcel only consumes it.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<SmartUnderwritingCheckMilestone> {

        override fun createFromParcel(parcel: Parcel): SmartUnderwritingCheckMilestone {
            // Returning the existing object keeps identity comparisons valid after a parcel round
            // trip.
            parcel.readInt()
            return SmartUnderwritingCheckMilestone
        }

        override fun newArray(size: Int): Array<SmartUnderwritingCheckMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<SmartUnderwritingCheckMilestone> = ParcelCreator()
}
