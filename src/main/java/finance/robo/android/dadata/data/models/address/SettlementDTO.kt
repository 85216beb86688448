/*
 * Parcelable pair of a settlement's name and fiasId; writeToParcel and the Parcel constructor,
 * reached via CREATOR, must agree on the field order.
 */
package finance.robo.android.dadata.data.models.address

import android.os.Parcel
import android.os.Parcelable

data class SettlementDTO(
    val name: String,
    val fiasId: String
) : Parcelable {

    /**
     * Reads name then fiasId; a null string in the parcel throws on !! rather than building an
     * object with null fields.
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

    companion object CREATOR : Parcelable.Creator<SettlementDTO> {
        override fun createFromParcel(parcel: Parcel): SettlementDTO {
            return SettlementDTO(parcel)
        }

        override fun newArray(size: Int): Array<SettlementDTO?> {
            return arrayOfNulls(size)
        }
    }
}
