/*
 * Parcelable pair of a house number and fiasId; unlike the name-based DTOs it has no Parcel
 * constructor, so CREATOR reads both strings inline.
 */
package finance.robo.android.dadata.data.models.address

import android.os.Parcel
import android.os.Parcelable

data class HouseDTO(
    val number: String,
    val fiasId: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(fiasId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HouseDTO> {
        override fun createFromParcel(parcel: Parcel): HouseDTO {
            // Reads number then fiasId, matching writeToParcel; a null in either slot throws on
            // !!.
            return HouseDTO(
                number = parcel.readString()!!,
                fiasId = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<HouseDTO?> {
            return arrayOfNulls(size)
        }
    }
}
