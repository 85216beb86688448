/*
 * Carries a phone number, its formatted form and a PhoneType through an Android Parcel.
 * writeToParcel writes three strings in a fixed order, and the creator reads them back in that
 * same order, rebuilding the type from its enum name.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class PhoneDTO(val phoneNumber: String,
                    val phoneFormatted: String,
                    val type: PhoneType
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = PhoneDTOCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(phoneNumber)
        writeString(phoneFormatted)
        writeString(type.name)
    }

    override fun describeContents() =
        0

    class PhoneDTOCreator : Parcelable.Creator<PhoneDTO> {
        /**
         * Reading must mirror the write order. A null string makes !! throw, and a name that
         * matches no PhoneType constant makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel) =
            PhoneDTO(
                parcel.readString()!!,
                parcel.readString()!!,
                PhoneType.valueOf(parcel.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<PhoneDTO>(size)
    }
}
