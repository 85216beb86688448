/*
 * A singleton for Mobile ID initialization. It writes one placeholder int to a Parcel and reads it
 * back as the same object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/** Mobile ID initialization. */
object MobileIdInitMilestone : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<MobileIdInitMilestone> {

        override fun createFromParcel(parcel: Parcel): MobileIdInitMilestone {
            parcel.readInt()
            // The int read just before this is discarded, and the existing singleton is handed
            // back.
            return MobileIdInitMilestone
        }

        override fun newArray(size: Int): Array<MobileIdInitMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<MobileIdInitMilestone> = ParcelCreator()
}
