/*
 * Parcels the EsiaAddPassportMilestone singleton as one fixed int and restores the same object, so
 * nothing about it is copied or stored.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

object EsiaAddPassportMilestone : Milestone() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<EsiaAddPassportMilestone> = EsiaAddPassportMilestoneCreator()

    class EsiaAddPassportMilestoneCreator :
        Parcelable.Creator<EsiaAddPassportMilestone> {
        override fun createFromParcel(parcel: Parcel): EsiaAddPassportMilestone {
            parcel.readInt()
            return EsiaAddPassportMilestone
        }

        override fun newArray(size: Int): Array<EsiaAddPassportMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
