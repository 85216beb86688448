/*
 * Stateless singleton milestone made parcelable: writeToParcel stores one marker int, and the
 * creator consumes it and returns the same object, so reference equality holds after a parcel
 * round trip.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object SmartUnderwritingPhotoRecognizedMilestone : Milestone() {

    class ParcelCreator : Parcelable.Creator<SmartUnderwritingPhotoRecognizedMilestone> {

        override fun createFromParcel(parcel: Parcel): SmartUnderwritingPhotoRecognizedMilestone {
            // The value is ignored; reading it only keeps the parcel position in step with
            // writeToParcel.
            parcel.readInt()
            return SmartUnderwritingPhotoRecognizedMilestone
        }

        override fun newArray(size: Int) = arrayOfNulls<SmartUnderwritingPhotoRecognizedMilestone>(size)
    }


    @JvmField
    val CREATOR: Parcelable.Creator<SmartUnderwritingPhotoRecognizedMilestone> = ParcelCreator()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
