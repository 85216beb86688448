/*
 * Makes the CabinetApplicationIssuedMilestone singleton parcelable with a single placeholder int;
 * unparceling ignores the value and returns the same object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object CabinetApplicationIssuedMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<CabinetApplicationIssuedMilestone> =
        CabinetApplicationIssuedMilestoneCreator()

    class CabinetApplicationIssuedMilestoneCreator :
        Parcelable.Creator<CabinetApplicationIssuedMilestone> {
        override fun createFromParcel(parcel: Parcel): CabinetApplicationIssuedMilestone {
            // This read must stay paired with the writeInt in writeToParcel; dropping either side
            // would shift the parcel for whatever is read next.
            parcel.readInt()
            return CabinetApplicationIssuedMilestone
        }

        override fun newArray(size: Int): Array<CabinetApplicationIssuedMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
