/*
 * Singleton milestone that crosses parcel boundaries as one int; the creator discards that int and
 * returns the existing object, so no second instance appears after unparceling.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object UnderwritingCallbackMilestone : Milestone() {

    class ParcelCreator : Parcelable.Creator<UnderwritingCallbackMilestone> {

        override fun createFromParcel(parcel: Parcel): UnderwritingCallbackMilestone {
            parcel.readInt()
            return UnderwritingCallbackMilestone
        }

        /**
         * Sized arrays come back with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<UnderwritingCallbackMilestone>(size)
    }


    @JvmField
    val CREATOR: Parcelable.Creator<UnderwritingCallbackMilestone> = ParcelCreator()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
