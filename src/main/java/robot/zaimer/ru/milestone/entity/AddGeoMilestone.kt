/*
 * Parcels the AddGeoMilestone singleton with one placeholder int and restores it by skipping that
 * int and returning the same object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object AddGeoMilestone : Milestone() {

    /**
     * The 1 is never checked on reading; only its presence matters, since the creator reads
     * exactly one int.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<AddGeoMilestone> = AddGeoMilestoneCreator()

    class AddGeoMilestoneCreator :
        Parcelable.Creator<AddGeoMilestone> {
        override fun createFromParcel(parcel: Parcel): AddGeoMilestone {
            parcel.readInt()
            return AddGeoMilestone
        }

        override fun newArray(size: Int): Array<AddGeoMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
