/*
 * A singleton marking the ready state. It writes one placeholder int to a Parcel and reads back as
 * the same object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The application is ready to work.
 */
object ReadyMilestone : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // This single int is the entire parcel record; the reader must consume exactly one int to
        // match it.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<ReadyMilestone> {

        override fun createFromParcel(parcel: Parcel): ReadyMilestone {
            parcel.readInt()
            // No new object is created, so every unparceled value is this same instance.
            return ReadyMilestone
        }

        override fun newArray(size: Int): Array<ReadyMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<ReadyMilestone> = ParcelCreator()
}
