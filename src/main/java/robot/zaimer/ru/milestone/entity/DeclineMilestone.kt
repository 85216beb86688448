/*
 * Makes the DeclineMilestone singleton parcelable: a placeholder int is written, then skipped on
 * read before the same instance is returned.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object DeclineMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<DeclineMilestone> =
        DeclineMilestoneCreator()

    class DeclineMilestoneCreator :
        Parcelable.Creator<DeclineMilestone> {
        override fun createFromParcel(parcel: Parcel): DeclineMilestone {
            parcel.readInt()
            return DeclineMilestone
        }

        // Returns size nulls, as Parcelable.Creator expects; size 0 gives an empty array.
        override fun newArray(size: Int): Array<DeclineMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
