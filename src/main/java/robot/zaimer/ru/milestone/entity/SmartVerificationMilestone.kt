/*
 * Singleton milestone carried through parcels as one int; createFromParcel reads it back and
 * returns this same object, so identity comparisons stay valid.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object SmartVerificationMilestone : Milestone() {

    class ParcelCreator : Parcelable.Creator<SmartVerificationMilestone> {

        override fun createFromParcel(parcel: Parcel): SmartVerificationMilestone {
            parcel.readInt()
            return SmartVerificationMilestone
        }

        override fun newArray(size: Int) = arrayOfNulls<SmartVerificationMilestone>(size)
    }


    @JvmField
    val CREATOR: Parcelable.Creator<SmartVerificationMilestone> = ParcelCreator()

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
