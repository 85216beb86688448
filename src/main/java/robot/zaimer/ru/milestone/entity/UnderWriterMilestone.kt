/*
 * Parcelable singleton milestone: the object has no fields, so one int is written, and on read it
 * is skipped before the existing instance is returned.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object UnderWriterMilestone : Milestone() {

    class ParcelCreator : Parcelable.Creator<UnderWriterMilestone> {

        override fun createFromParcel(parcel: Parcel): UnderWriterMilestone {
            parcel.readInt()
            return UnderWriterMilestone
        }

        override fun newArray(size: Int) = arrayOfNulls<UnderWriterMilestone>(size)
    }


    @JvmField
    val CREATOR: Parcelable.Creator<UnderWriterMilestone> = ParcelCreator()

    override fun describeContents() = 0

    /**
     * Must stay paired with createFromParcel: one write here, one read there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
