/*
 * A singleton in the SmartStateMilestone sealed group with no fields. It writes one placeholder
 * int and reads back as the same object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/** Smart Repeat Photo state. */
object SmartRepeatPhotoMilestone : SmartStateMilestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The reader must consume exactly this one int; the number itself is never checked.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<SmartRepeatPhotoMilestone> {

        override fun createFromParcel(parcel: Parcel): SmartRepeatPhotoMilestone {
            // No new instance is built, so every unparceled value is identical to
            // SmartRepeatPhotoMilestone.
            parcel.readInt()
            return SmartRepeatPhotoMilestone
        }

        override fun newArray(size: Int): Array<SmartRepeatPhotoMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<SmartRepeatPhotoMilestone> = ParcelCreator()
}
