/*
 * Carries an area's name and fiasId across a Parcel: writeToParcel writes name then fiasId, and
 * CREATOR rebuilds the object through the Parcel constructor.
 */
package finance.robo.android.dadata.data.models.address

import android.os.Parcel
import android.os.Parcelable

data class AreaDTO(
    val name: String,
    val fiasId: String
) : Parcelable {

    /**
     * Reads in the same order as writeToParcel; a null in either slot fails on !!.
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

    companion object CREATOR : Parcelable.Creator<AreaDTO> {
        override fun createFromParcel(parcel: Parcel): AreaDTO {
            return AreaDTO(parcel)
        }

        override fun newArray(size: Int): Array<AreaDTO?> {
            return arrayOfNulls(size)
        }
    }
}
