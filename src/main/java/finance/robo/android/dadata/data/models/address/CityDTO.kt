/*
 * Carries a city's name and fiasId across a Parcel; CREATOR delegates to the Parcel constructor,
 * which reads the two strings back.
 */
package finance.robo.android.dadata.data.models.address

import android.os.Parcel
import android.os.Parcelable

data class CityDTO(
    val name: String,
    val fiasId: String
) : Parcelable {

    /**
     * The read order must match writeToParcel, name before fiasId, or the fields swap; a null read
     * throws on !!.
     */
    constructor(
        parcel: Parcel
    ) : this(
        name = parcel.readString()!!,
        fiasId = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(fiasId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CityDTO> {
        override fun createFromParcel(parcel: Parcel): CityDTO {
            return CityDTO(parcel)
        }

        override fun newArray(size: Int): Array<CityDTO?> {
            return arrayOfNulls(size)
        }
    }
}
