/*
 * Makes the CardScoringMilestone singleton parcelable, writing a constant int and restoring the
 * identical instance on read.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object CardScoringMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<CardScoringMilestone> =
        CardScoringMilestoneCreator()

    class CardScoringMilestoneCreator :
        Parcelable.Creator<CardScoringMilestone> {
        override fun createFromParcel(parcel: Parcel): CardScoringMilestone {
            parcel.readInt()
            // Because the object itself comes back, reference checks against CardScoringMilestone
            // hold after a round trip through a Parcel.
            return CardScoringMilestone
        }

        override fun newArray(size: Int): Array<CardScoringMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
