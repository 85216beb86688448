/*
 * Parcels a float discount and its details text. writeToParcel writes the float and then the
 * string, and the Parcel constructor, used by the creator, reads them in that same order.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class PromoCodeParamsDTO(val discount: Float,
                              val details: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = PromoCodeParamsDTOCreator()
    }

    /**
     * A null details string in the Parcel makes !! throw, so whatever wrote the Parcel must have
     * stored a non-null string in this position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeFloat(discount)
        writeString(details)
    }

    override fun describeContents() =
        0

    class PromoCodeParamsDTOCreator : Parcelable.Creator<PromoCodeParamsDTO> {

        override fun createFromParcel(parcel: Parcel) =
            PromoCodeParamsDTO(parcel)

        override fun newArray(size: Int) = arrayOfNulls<PromoCodeParamsDTO>(size)
    }
}
