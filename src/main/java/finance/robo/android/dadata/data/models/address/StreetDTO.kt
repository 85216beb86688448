/*
 * Parcelable pair of a street's name and fiasId, with CREATOR reading both strings directly
 * instead of through a Parcel constructor.
 */
package finance.robo.android.dadata.data.models.address

import android.os.Parcel
import android.os.Parcelable

data class StreetDTO(
    val name: String,
    val fiasId: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(fiasId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StreetDTO> {
        override fun createFromParcel(parcel: Parcel): StreetDTO {
            // Uses the same order as writeToParcel, name then fiasId; a null at either slot throws
            // on !!.
            return StreetDTO(
                name = parcel.readString()!!,
                fiasId = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StreetDTO?> {
            return arrayOfNulls(size)
        }
    }
}
