/*
 * Parcels the state of an identification: a status as a Serializable, an optional method, an
 * optional loan order and a nullable optional flag; the method and loan order are nested
 * Parcelables read with their own class loaders.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class IdentificationStatusDTO(
	val status: IdentificationStatusNameDTO,
	val method: IdentificationMethodDTO?,
	val loanOrder: LoanOrderDTO?,
	val optional: Boolean?
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readSerializable() as IdentificationStatusNameDTO,
		parcel.readParcelable(IdentificationMethodDTO::class.java.classLoader),
		parcel.readParcelable(LoanOrderDTO::class.java.classLoader),
		parcel.readValue(Boolean::class.java.classLoader) as? Boolean
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeSerializable(status)
		parcel.writeParcelable(method, flags)
		parcel.writeParcelable(loanOrder, 0)
		// writeValue keeps null distinct from false, and on reading, as? Boolean turns any
		// non-Boolean value into null.
		parcel.writeValue(optional)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<IdentificationStatusDTO> {
		override fun createFromParcel(parcel: Parcel): IdentificationStatusDTO {
			return IdentificationStatusDTO(parcel)
		}

		override fun newArray(size: Int): Array<IdentificationStatusDTO?> {
			return arrayOfNulls(size)
		}
	}
}
