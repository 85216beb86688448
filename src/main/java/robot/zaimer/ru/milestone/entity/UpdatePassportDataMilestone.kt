/*
 * Singleton milestone made parcelable by writing one int; reading it back returns this same object
 * instead of building a copy.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object UpdatePassportDataMilestone : Milestone() {

    class ParcelCreator : Parcelable.Creator<UpdatePassportDataMilestone> {

        /**
         * Reads and drops the int from writeToParcel, then returns the singleton; the value itself
         * is never compared.
         */
        override fun createFromParcel(parcel: Parcel): UpdatePassportDataMilestone {
            parcel.readInt()
            return UpdatePassportDataMilestone
        }

        override fun newArray(size: Int) = arrayOfNulls<UpdatePassportDataMilestone>(size)
    }


    @JvmField
    val CREATOR: Parcelable.Creator<UpdatePassportDataMilestone> = ParcelCreator()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
