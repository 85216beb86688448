/*
 * Holds one approval flag that defaults to false and carries it through a Parcel as a single int,
 * creating a new instance on read.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Smart service.
 * @property [approved] True if Smart service has been approved.
 */
class SmartMilestone(val approved: Boolean = false) : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is encoded as an int, with true written as 1 and false as 0.
        out.writeInt(if (approved) 1 else 0)
    }

    internal class ParcelCreator : Parcelable.Creator<SmartMilestone> {

        override fun createFromParcel(parcel: Parcel): SmartMilestone {
            // Any nonzero value decodes as true, so 1 gives approved = true and 0 gives false. The
            // default of false is not used here, because the value always comes from the parcel.
            return SmartMilestone(approved = parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SmartMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    companion object {
        /** @suppress */
        @JvmField
        val CREATOR: Parcelable.Creator<SmartMilestone> = ParcelCreator()
    }
}
