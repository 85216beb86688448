/*
 * Parcels the extended block of an identification method, a title and a list of info strings,
 * written and read in that order.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class IdentificationMethodExtendedDTO(
		val title: String,
		val info: List<String>
) : Parcelable {
	/**
	 * Missing values are replaced rather than kept null: a null title becomes an empty string and
	 * a null list becomes an empty list.
	 */
	constructor(parcel: Parcel) : this(
			parcel.readString() ?: "",
			parcel.createStringArrayList() ?: emptyList<String>()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(title)
		parcel.writeStringList(info)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<IdentificationMethodExtendedDTO> {
		override fun createFromParcel(parcel: Parcel): IdentificationMethodExtendedDTO {
			return IdentificationMethodExtendedDTO(parcel)
		}

		override fun newArray(size: Int): Array<IdentificationMethodExtendedDTO?> {
			return arrayOfNulls(size)
		}
	}
}
