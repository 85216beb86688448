/*
 * Parcels the ActualizationDataMilestone singleton: one int is written, and reading consumes it
 * and returns the same object, so no state is carried.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object ActualizationDataMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<ActualizationDataMilestone> =
        ActualizationDataMilestoneCreator()

    class ActualizationDataMilestoneCreator :
        Parcelable.Creator<ActualizationDataMilestone> {
        override fun createFromParcel(parcel: Parcel): ActualizationDataMilestone {
            // Reading the int even though it is ignored keeps the parcel position in step with
            // what writeToParcel wrote.
            parcel.readInt()
            return ActualizationDataMilestone
        }

        override fun newArray(size: Int): Array<ActualizationDataMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
