/*
 * A singleton in the SmartStateMilestone sealed group. It writes one placeholder int to a Parcel
 * and reads back as the same instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/** Smart In Process state. */
object SmartInProcessMilestone : SmartStateMilestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The value is ignored on read; only the single int read matters for keeping the parcel
        // aligned.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<SmartInProcessMilestone> {

        override fun createFromParcel(parcel: Parcel): SmartInProcessMilestone {
            // Returning the single instance lets exhaustive `when` branches over
            // SmartStateMilestone match after a parcel round trip.
            parcel.readInt()
            return SmartInProcessMilestone
        }

        override fun newArray(size: Int): Array<SmartInProcessMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<SmartInProcessMilestone> = ParcelCreator()
}
