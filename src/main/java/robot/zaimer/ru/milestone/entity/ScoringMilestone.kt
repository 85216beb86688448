/*
 * Holds a single scoring result flag and carries it through a Parcel as one int, rebuilding a new
 * instance on read.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Scoring.
 *
 * @property [approved] True if scoring approved.
 */
class ScoringMilestone(
        val approved: Boolean
) : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is encoded as an int: true is written as 1 and false as 0.
        out.writeInt(if (approved) 1 else 0)
    }

    internal class ParcelCreator : Parcelable.Creator<ScoringMilestone> {

        override fun createFromParcel(parcel: Parcel): ScoringMilestone {
            // Any nonzero int decodes as true, so 1 gives approved = true and 0 gives false. The
            // write and read each handle exactly one int.
            return ScoringMilestone(approved = parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ScoringMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    companion object {
        /** @suppress */
        @JvmField
        val CREATOR: Parcelable.Creator<ScoringMilestone> = ParcelCreator()
    }
}
