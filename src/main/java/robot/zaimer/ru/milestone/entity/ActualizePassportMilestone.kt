/*
 * Parcels the ActualizePassportMilestone singleton by writing a fixed int 1 and, on reading,
 * skipping that int and returning the one existing instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object ActualizePassportMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<ActualizePassportMilestone> =
        ActualizePassportMilestoneCreator()

    class ActualizePassportMilestoneCreator :
        Parcelable.Creator<ActualizePassportMilestone> {
        override fun createFromParcel(parcel: Parcel): ActualizePassportMilestone {
            parcel.readInt()
            return ActualizePassportMilestone
        }

        override fun newArray(size: Int): Array<ActualizePassportMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
