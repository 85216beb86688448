/*
 * Parcelable singleton milestone whose only payload is the int written in writeToParcel;
 * unparceling reads that int and returns this one object rather than a new instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object SmartUnderwritingRepeatPhotoMilestone : Milestone() {

    class ParcelCreator : Parcelable.Creator<SmartUnderwritingRepeatPhotoMilestone> {

        override fun createFromParcel(parcel: Parcel): SmartUnderwritingRepeatPhotoMilestone {
            parcel.readInt()
            return SmartUnderwritingRepeatPhotoMilestone
        }

        override fun newArray(size: Int) = arrayOfNulls<SmartUnderwritingRepeatPhotoMilestone>(size)
    }


    /**
     * JvmField makes this a real static field, so the Parcelable lookup of CREATOR finds it.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<SmartUnderwritingRepeatPhotoMilestone> = ParcelCreator()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
