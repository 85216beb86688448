/*
 * Parcels a credit report service together with its nested reports; the Parcel constructor reads
 * the fields in the same order writeToParcel writes them, so both must change together.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class CreditReportServiceDTO(
	val name: String,
	val description: String,
	val cost: String,
	val enabled: Boolean,
	val reports: List<CreditReportDTO>
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readByte() != 0.toByte(),
		parcel.createTypedArrayList(CreditReportDTO.CREATOR)!!
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(name)
		parcel.writeString(description)
		parcel.writeString(cost)
		// enabled travels as byte 1 or 0, and the constructor reads any nonzero byte back as true.
		parcel.writeByte(if (enabled) 1 else 0)
		parcel.writeTypedList(reports)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<CreditReportServiceDTO> {
		override fun createFromParcel(parcel: Parcel): CreditReportServiceDTO {
			return CreditReportServiceDTO(parcel)
		}

		override fun newArray(size: Int): Array<CreditReportServiceDTO?> {
			return arrayOfNulls(size)
		}
	}
}
