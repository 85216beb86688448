/*
 * A singleton migration milestone that writes one ignored int to a Parcel and reads back as the
 * same instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/** Migration. */
object MigrationMilestone : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each write of this milestone must be matched by exactly one readInt in createFromParcel.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<MigrationMilestone> {

        override fun createFromParcel(parcel: Parcel): MigrationMilestone {
            parcel.readInt()
            // There is no field to restore; the existing object is returned, so `when` checks
            // against MigrationMilestone still match.
            return MigrationMilestone
        }

        override fun newArray(size: Int): Array<MigrationMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<MigrationMilestone> = ParcelCreator()
}
