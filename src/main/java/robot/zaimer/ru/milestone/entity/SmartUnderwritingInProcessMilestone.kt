/*
 * A stateless singleton that extends Milestone directly rather than the SmartStateMilestone group.
 * It writes one placeholder int to a Parcel and reads back as the same instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/** Smart Underwriting In Process state. */
object SmartUnderwritingInProcessMilestone : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // This single int is the whole record, and createFromParcel reads exactly one int to match
        // it.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<SmartUnderwritingInProcessMilestone> {

        override fun createFromParcel(parcel: Parcel): SmartUnderwritingInProcessMilestone {
            // The placeholder is discarded after reading, and the single existing object is
            // returned rather than a new one.
            parcel.readInt()
            return SmartUnderwritingInProcessMilestone
        }

        override fun newArray(size: Int): Array<SmartUnderwritingInProcessMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<SmartUnderwritingInProcessMilestone> = ParcelCreator()
}
