/*
 * Parcelable singleton milestone whose parcel form is one int; the creator skips that int and
 * returns this object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object UpgradeLimitPhotoMilestone : Milestone() {

    class ParcelCreator : Parcelable.Creator<UpgradeLimitPhotoMilestone> {

        override fun createFromParcel(parcel: Parcel): UpgradeLimitPhotoMilestone {
            parcel.readInt()
            return UpgradeLimitPhotoMilestone
        }

        override fun newArray(size: Int) = arrayOfNulls<UpgradeLimitPhotoMilestone>(size)
    }


    /**
     * Without JvmField the object property would sit behind a getter, and CREATOR would not be the
     * public static field Parcelable requires.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<UpgradeLimitPhotoMilestone> = ParcelCreator()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
