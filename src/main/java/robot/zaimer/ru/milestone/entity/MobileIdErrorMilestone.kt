/*
 * A singleton for the Mobile ID error state, with no fields. It writes one placeholder int and
 * reads back as the same instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/** Mobile ID error. */
object MobileIdErrorMilestone : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        // Zero means the written contents contain no file descriptors.
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<MobileIdErrorMilestone> {

        override fun createFromParcel(parcel: Parcel): MobileIdErrorMilestone {
            // Returns the single object instead of building a new one, so identity is kept after a
            // parcel round trip.
            parcel.readInt()
            return MobileIdErrorMilestone
        }

        override fun newArray(size: Int): Array<MobileIdErrorMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<MobileIdErrorMilestone> = ParcelCreator()
}
