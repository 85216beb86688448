/*
 * Holds a region's name and fiasId and makes it Parcelable so it can nest inside
 * DaDataAddressResultDTO; CREATOR reads it back through the Parcel constructor.
 */
package finance.robo.android.dadata.data.models.address

import android.os.Parcel
import android.os.Parcelable

data class RegionDTO(
    val name: String,
    val fiasId: String
) : Parcelable {

    /**
     * Mirrors writeToParcel: name is read first, then fiasId; either read returning null throws on
     * !!.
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

    companion object CREATOR : Parcelable.Creator<RegionDTO> {
        override fun createFromParcel(parcel: Parcel): RegionDTO {
            return RegionDTO(parcel)
        }

        override fun newArray(size: Int): Array<RegionDTO?> {
            return arrayOfNulls(size)
        }
    }
}
