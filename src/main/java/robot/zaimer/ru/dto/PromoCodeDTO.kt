/*
 * Moves a success flag, a message and optional discount parameters through a Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and the creator only
 * delegates to that constructor.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class PromoCodeDTO(val success: Boolean,
                        val message: String,
                        val params: PromoCodeParamsDTO?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = PromoCodeDTOCreator()
    }

    /**
     * The Boolean is stored as one byte, so any nonzero byte reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readParcelable(PromoCodeParamsDTO::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeByte(if (success) 1 else 0)
        writeString(message)
        // writeParcelable records a null marker when params is absent, so readParcelable in the
        // constructor gives null back again.
        writeParcelable(params, flags)
    }

    override fun describeContents() =
        0

    class PromoCodeDTOCreator : Parcelable.Creator<PromoCodeDTO> {
        override fun createFromParcel(parcel: Parcel): PromoCodeDTO {
            return PromoCodeDTO(parcel)
        }

        override fun newArray(size: Int): Array<PromoCodeDTO?> {
            return arrayOfNulls(size)
        }
    }
}
