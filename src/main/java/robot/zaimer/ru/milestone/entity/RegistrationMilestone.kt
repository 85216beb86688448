/*
 * A stateless singleton for registration. Writing to a Parcel stores a placeholder int, and
 * reading back returns this same instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Registration.
 */
object RegistrationMilestone : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The number is ignored on read; it only gives createFromParcel one int to consume.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<RegistrationMilestone> {

        override fun createFromParcel(parcel: Parcel): RegistrationMilestone {
            // The placeholder is discarded after reading and the existing singleton is returned,
            // which keeps identity checks valid.
            parcel.readInt()
            return RegistrationMilestone
        }

        override fun newArray(size: Int): Array<RegistrationMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<RegistrationMilestone> = ParcelCreator()
}
