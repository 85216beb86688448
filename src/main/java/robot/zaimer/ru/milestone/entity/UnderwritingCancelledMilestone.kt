/*
 * Singleton milestone with no state, parcelled as one marker int that createFromParcel skips
 * before returning this same object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object UnderwritingCancelledMilestone: Milestone() {

    class ParcelCreator : Parcelable.Creator<UnderwritingCancelledMilestone> {

        override fun createFromParcel(parcel: Parcel): UnderwritingCancelledMilestone {
            parcel.readInt()
            return UnderwritingCancelledMilestone
        }

        override fun newArray(size: Int) = arrayOfNulls<UnderwritingCancelledMilestone>(size)
    }


    /**
     * A public static field through JvmField, the form Parcelable expects for CREATOR.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<UnderwritingCancelledMilestone> = ParcelCreator()

    override fun describeContents() = 0

    /**
     * Any extra write here needs a matching read in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
