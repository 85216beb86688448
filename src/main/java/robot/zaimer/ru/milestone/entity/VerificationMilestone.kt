/*
 * Singleton milestone sent through parcels as one int; createFromParcel consumes that int and
 * returns this same object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object VerificationMilestone : Milestone() {

    class ParcelCreator : Parcelable.Creator<VerificationMilestone> {

        override fun createFromParcel(parcel: Parcel): VerificationMilestone {
            parcel.readInt()
            return VerificationMilestone
        }

        override fun newArray(size: Int) = arrayOfNulls<VerificationMilestone>(size)
    }


    @JvmField
    val CREATOR: Parcelable.Creator<VerificationMilestone> = ParcelCreator()

    override fun describeContents() = 0

    /**
     * The written value carries no data; the reader discards it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
