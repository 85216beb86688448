/*
 * Fieldless singleton milestone: it writes one int when parcelled, and the creator reads it and
 * returns this object, so the restored value equals the original by reference.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object UnderwritingWaitMilestone : Milestone() {

    class ParcelCreator : Parcelable.Creator<UnderwritingWaitMilestone> {

        /**
         * The marker value is not checked.
         */
        override fun createFromParcel(parcel: Parcel): UnderwritingWaitMilestone {
            parcel.readInt()
            return UnderwritingWaitMilestone
        }

        override fun newArray(size: Int) = arrayOfNulls<UnderwritingWaitMilestone>(size)
    }


    @JvmField
    val CREATOR: Parcelable.Creator<UnderwritingWaitMilestone> = ParcelCreator()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
