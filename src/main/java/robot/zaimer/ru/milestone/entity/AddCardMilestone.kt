/*
 * Makes the AddCardMilestone singleton parcelable; the payload is a single constant int and
 * unparceling returns the same instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object AddCardMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<AddCardMilestone> = AddCardMilestoneCreator()

    class AddCardMilestoneCreator :
        Parcelable.Creator<AddCardMilestone> {
        override fun createFromParcel(parcel: Parcel): AddCardMilestone {
            parcel.readInt()
            return AddCardMilestone
        }

        // Returns size nulls, as Parcelable.Creator expects; for size 3 that is three null slots.
        override fun newArray(size: Int): Array<AddCardMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
