/*
 * A singleton in the SmartStateMilestone sealed group. It stores one placeholder int when written
 * to a Parcel and reads back as the same instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/** Smart Photo Recognized state. */
object SmartPhotoRecognizedMilestone : SmartStateMilestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // This single int is the whole record, and its value is discarded when read.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<SmartPhotoRecognizedMilestone> {

        override fun createFromParcel(parcel: Parcel): SmartPhotoRecognizedMilestone {
            // The read keeps the parcel position in step, and returning the singleton keeps `when`
            // matches on this state working.
            parcel.readInt()
            return SmartPhotoRecognizedMilestone
        }

        override fun newArray(size: Int): Array<SmartPhotoRecognizedMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<SmartPhotoRecognizedMilestone> = ParcelCreator()
}
