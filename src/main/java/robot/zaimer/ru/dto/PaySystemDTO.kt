/*
 * Wraps a payment system name and parcels it as one string; PaymentIssueMethodDTO nests it through
 * writeParcelable.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class PaySystemDTO(val name: String) : Parcelable {

    // Parcelable implementation
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaySystemDTO> {
            override fun createFromParcel(parcel: Parcel): PaySystemDTO {
                // The !! holds because name is non-null and writeToParcel always writes it.
                return PaySystemDTO(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PaySystemDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
