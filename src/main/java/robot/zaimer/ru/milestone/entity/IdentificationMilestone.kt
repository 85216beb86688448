/*
 * Holds an identification status and an optional method, writes both into a Parcel and rebuilds
 * them through CREATOR. writeToParcel and createFromParcel must keep the same field order: the
 * status name, then a 0/1 presence flag, then the method's own fields only when the flag is 1.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable
import robot.zaimer.ru.dto3.IdentificationMethodDTO

/**
 * Identification.
 * @property [status] Status.
 * @property [method] Identification method, or null.
 */
class IdentificationMilestone(
        val status: IdentificationStatus,
        val method: IdentificationMethodDTO?
) : Milestone() {

    /** @suppress */
    override fun toString(): String {
        // A null method is appended as the text null, so a missing method prints as method=null.
        return StringBuilder("IdentificationMilestone(").apply {
            append("status=").append(status)
            append(", method=").append(method)
            append(')')
        }.toString()
    }

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The status is stored by enum name. Reading it back needs a constant with exactly that
        // name, or valueOf throws IllegalArgumentException.
        out.writeString(status.name)
        if (method == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The method's fields are written inline with no class name. The reader therefore has
            // to call IdentificationMethodDTO.CREATOR directly instead of readParcelable.
            method.writeToParcel(out, flags)
        }
    }

    internal class ParcelCreator : Parcelable.Creator<IdentificationMilestone> {

        override fun createFromParcel(parcel: Parcel): IdentificationMilestone {
            // The named arguments are evaluated in write order: the status string first, then the
            // flag. A null string fails at the !! operator.
            return IdentificationMilestone(
                    status = IdentificationStatus.valueOf(parcel.readString()!!),
                    method = if (parcel.readInt() == 0)
                        null
                    else
                        IdentificationMethodDTO.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<IdentificationMilestone?> {
            return arrayOfNulls(size)
        }
    }

    /** @suppress */
    companion object {
        /** @suppress */
        @JvmField
        val CREATOR: Parcelable.Creator<IdentificationMilestone> = ParcelCreator()
    }
}
