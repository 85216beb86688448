/*
 * Singleton milestone under SmartStateMilestone that parcels as one int and unparcels back to this
 * same object, so the restored value is the instance already in memory.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object SmartWaitPhotoMilestone : SmartStateMilestone() {

    class ParcelCreator : Parcelable.Creator<SmartWaitPhotoMilestone> {

        /**
         * Reads the marker to match the single writeInt call.
         */
        override fun createFromParcel(parcel: Parcel): SmartWaitPhotoMilestone {
            parcel.readInt()
            return SmartWaitPhotoMilestone
        }

        override fun newArray(size: Int) = arrayOfNulls<SmartWaitPhotoMilestone>(size)
    }


    @JvmField
    val CREATOR: Parcelable.Creator<SmartWaitPhotoMilestone> = ParcelCreator()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
