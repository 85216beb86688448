/*
 * Carries an SMS resend timeout and the phone number it applies to, parcelled as an int and then a
 * string. The Parcel constructor reads them in the same order, and CREATOR delegates to it. equals
 * and hashCode use both values.
 */
package robot.zaimer.ru.registration.dto

import android.os.Parcel
import android.os.Parcelable

class SmsLiveTimeDTO(
    val resendingTimeout: Int,
    val phone: String
) : Parcelable {

    /**
     * A null phone string read from the parcel throws at !!.
     */
    constructor(parcel: Parcel) : this(
        resendingTimeout = parcel.readInt(),
        phone = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resendingTimeout)
        parcel.writeString(phone)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SmsLiveTimeDTO) return false

        if (resendingTimeout != other.resendingTimeout) return false
        if (phone != other.phone) return false

        return true
    }

    override fun hashCode(): Int {
        // For timeout 60 and a phone hashing to h, the result is 31*60 + h = 1860 + h.
        var result = resendingTimeout
        result = 31 * result + phone.hashCode()
        return result
    }

    override fun toString(): String {
        return "SmsLiveTimeDTO(resendingTimeout=$resendingTimeout, phone=$phone)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SmsLiveTimeDTO> = ParcelCreator()
        private class ParcelCreator : Parcelable.Creator<SmsLiveTimeDTO> {
            override fun createFromParcel(parcel: Parcel) = SmsLiveTimeDTO(parcel)
            override fun newArray(size: Int): Array<SmsLiveTimeDTO?> = arrayOfNulls(size)
        }
    }
}
