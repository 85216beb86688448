/*
 * Carries the AddAdditionalDataMilestone singleton through a Parcel; the written int holds no
 * data, and unparceling yields the same instance that was written.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object AddAdditionalDataMilestone : Milestone() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Zero means the parcel holds no file descriptors, which fits since only a plain int is ever
     * written.
     */
    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<AddAdditionalDataMilestone> =
        AddAdditionalDataMilestoneCreator()

    class AddAdditionalDataMilestoneCreator :
        Parcelable.Creator<AddAdditionalDataMilestone> {
        override fun createFromParcel(parcel: Parcel): AddAdditionalDataMilestone {
            parcel.readInt()
            return AddAdditionalDataMilestone
        }

        override fun newArray(size: Int): Array<AddAdditionalDataMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
