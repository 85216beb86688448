/*
 * Parcels one identification method: its type as a Serializable, two text lines, and an optional
 * extended block that is itself Parcelable, with the constructor and writeToParcel sharing one
 * field order.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class IdentificationMethodDTO(
	var type: IdentificationMethodTypeDTO,
	val title: String,
	val subtitle: String,
	val extended: IdentificationMethodExtendedDTO?
) : Parcelable {
	/**
	 * A null title or subtitle becomes an empty string, while the type cast throws if the stored
	 * object is null or of another type.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readSerializable() as IdentificationMethodTypeDTO,
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readParcelable(IdentificationMethodExtendedDTO::class.java.classLoader)
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeSerializable(type)
		parcel.writeString(title)
		parcel.writeString(subtitle)
		parcel.writeParcelable(extended, flags)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<IdentificationMethodDTO> {
		override fun createFromParcel(parcel: Parcel): IdentificationMethodDTO {
			return IdentificationMethodDTO(parcel)
		}

		override fun newArray(size: Int): Array<IdentificationMethodDTO?> {
			return arrayOfNulls(size)
		}
	}
}
