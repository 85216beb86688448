/*
 * Holds the name and amount of a debt for an additional service and makes it parcelable by hand.
 * writeToParcel writes name and then value, and the parcel constructor reads them back in that
 * same order, so any field added later must be placed identically in both.
 */
package robot.zaimer.ru.dto

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class AdditionalServiceDebtDTO(
    val name: String,
    val value: Float
) : Parcelable {

    /**
     * readString()!! throws if the parcel holds null in the name slot; reads must mirror the write
     * order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readFloat())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeFloat(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdditionalServiceDebtDTO> {
        override fun createFromParcel(parcel: Parcel): AdditionalServiceDebtDTO {
            return AdditionalServiceDebtDTO(parcel)
        }

        override fun newArray(size: Int): Array<AdditionalServiceDebtDTO?> {
            return arrayOfNulls(size)
        }
    }
}
