/*
 * A stateless singleton for Mobile ID processing. Writing it stores one int, and reading back
 * consumes that int and returns this same object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/** Mobile ID processing. */
object MobileIdProcessingMilestone : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // This one int is the whole record, so the reader must read exactly one int to keep any
        // following parcel data aligned.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<MobileIdProcessingMilestone> {

        override fun createFromParcel(parcel: Parcel): MobileIdProcessingMilestone {
            // Returning the existing object keeps === and `when` branches on this type working
            // after unparceling.
            parcel.readInt()
            return MobileIdProcessingMilestone
        }

        override fun newArray(size: Int): Array<MobileIdProcessingMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<MobileIdProcessingMilestone> = ParcelCreator()
}
