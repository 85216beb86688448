/*
 * A singleton for passport verification that carries no data. It writes a placeholder int to a
 * Parcel and reads back as the same instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/** Passport verification. */
object PassportVerificationMilestone : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The value written here is not validated on read; createFromParcel consumes it and
        // ignores it.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<PassportVerificationMilestone> {

        override fun createFromParcel(parcel: Parcel): PassportVerificationMilestone {
            // The int is read only to advance the parcel past this record before returning the
            // singleton.
            parcel.readInt()
            return PassportVerificationMilestone
        }

        override fun newArray(size: Int): Array<PassportVerificationMilestone?> {
            // Lets a Parcel allocate a typed array of the given size before it fills it with
            // unparceled elements.
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<PassportVerificationMilestone> = ParcelCreator()
}
