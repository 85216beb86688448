/*
 * Carries one schedule entry, a date string and an amount, across Android Parcels; writeToParcel
 * and the nested creator have to handle the fields in the same order.
 */
package robot.zaimer.ru.dto3

import android.os.Parcel
import android.os.Parcelable

data class ScheduleItemDTO(
    val paymentDate: String,
    val paymentAmount: Double,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(paymentDate)
        out.writeDouble(paymentAmount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleItemDTO> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ScheduleItemDTO> {

        override fun createFromParcel(parcel: Parcel): ScheduleItemDTO {
            // Reads the fields back in write order, string then double; the !! throws if the
            // parcel held a null string.
            return ScheduleItemDTO(
                parcel.readString()!!,
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<ScheduleItemDTO?> {
            return arrayOfNulls(size)
        }
    }

}
