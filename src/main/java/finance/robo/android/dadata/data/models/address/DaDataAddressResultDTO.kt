/*
 * Bundles a resolved address for passing through a Parcel: a required fullName, optional nested
 * region, area, city, settlement, street and house DTOs, and mutable flat and postal code strings.
 * writeToParcel and CREATOR.createFromParcel walk the fields in one fixed order, so adding or
 * moving a field means changing both.
 */
package finance.robo.android.dadata.data.models.address

import android.os.Parcel
import android.os.Parcelable

data class DaDataAddressResultDTO(
    val fullName: String,
    val regionDTO: RegionDTO? = null,
    val areaDTO: AreaDTO? = null,
    val cityDTO: CityDTO? = null,
    val settlementDTO: SettlementDTO? = null,
    val streetDTO: StreetDTO? = null,
    val houseDTO: HouseDTO? = null,
    var flat: String? = null,
    var postalCode: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullName)
        // For absent parts, writeParcelable records a null marker, so the matching readParcelable
        // yields null for them.
        parcel.writeParcelable(regionDTO, flags)
        parcel.writeParcelable(areaDTO, flags)
        parcel.writeParcelable(cityDTO, flags)
        parcel.writeParcelable(settlementDTO, flags)
        parcel.writeParcelable(streetDTO, flags)
        parcel.writeParcelable(houseDTO, flags)
        // flat and postalCode may be null, and writeString and readString carry that null through
        // unchanged.
        parcel.writeString(flat)
        parcel.writeString(postalCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DaDataAddressResultDTO> {
        override fun createFromParcel(parcel: Parcel): DaDataAddressResultDTO {
            // Each nested read passes that DTO's class loader so its CREATOR can be found; only
            // fullName is forced non-null with !!.
            return DaDataAddressResultDTO(
                fullName = parcel.readString()!!,
                regionDTO = parcel.readParcelable(RegionDTO::class.java.classLoader),
                areaDTO = parcel.readParcelable(AreaDTO::class.java.classLoader),
                cityDTO = parcel.readParcelable(CityDTO::class.java.classLoader),
                settlementDTO = parcel.readParcelable(SettlementDTO::class.java.classLoader),
                streetDTO = parcel.readParcelable(StreetDTO::class.java.classLoader),
                houseDTO = parcel.readParcelable(HouseDTO::class.java.classLoader),
                flat = parcel.readString(),
                postalCode = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DaDataAddressResultDTO?> {
            return arrayOfNulls(size)
        }
    }
}
