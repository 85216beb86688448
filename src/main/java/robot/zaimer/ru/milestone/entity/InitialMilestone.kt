/*
 * A stateless singleton milestone that writes a single placeholder int to a Parcel and reads back
 * as the same object instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/** Initial milestone. */
object InitialMilestone : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The value 1 is never checked; createFromParcel only reads it and discards it.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<InitialMilestone> {

        override fun createFromParcel(parcel: Parcel): InitialMilestone {
            // Reading the placeholder keeps later reads from the same parcel in step, and
            // returning the existing object keeps identity checks working.
            parcel.readInt()
            return InitialMilestone
        }

        override fun newArray(size: Int): Array<InitialMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<InitialMilestone> = ParcelCreator()
}
