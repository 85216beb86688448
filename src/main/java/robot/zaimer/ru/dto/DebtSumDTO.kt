/*
 * Parcels a debt breakdown whose amounts may each be absent: five nullable floats and an optional
 * list of additional service debts, written by writeToParcel and read back by CREATOR in one fixed
 * order.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class DebtSumDTO(
		var sum: Float? = null,
		var mainDebt: Float? = null,
		var percents: Float? = null,
		var impCommission: Float? = null,
		var fines: Float? = null,
		val additionalServiceDebt: List<AdditionalServiceDebtDTO>? = null
) : Parcelable {
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DebtSumDTO> = object : Parcelable.Creator<DebtSumDTO> {
			override fun createFromParcel(source: Parcel): DebtSumDTO = DebtSumDTO(
					source.readValue(Float::class.java.classLoader) as Float?,
					source.readValue(Float::class.java.classLoader) as Float?,
					source.readValue(Float::class.java.classLoader) as Float?,
					source.readValue(Float::class.java.classLoader) as Float?,
					source.readValue(Float::class.java.classLoader) as Float?,
					source.createTypedArrayList(AdditionalServiceDebtDTO.CREATOR)
			)

			override fun newArray(size: Int): Array<DebtSumDTO?> = arrayOfNulls(size)
		}
	}

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		// writeValue tags each entry with its type, so a null Float comes back as null instead of
		// 0.
		writeValue(sum)
		writeValue(mainDebt)
		writeValue(percents)
		writeValue(impCommission)
		writeValue(fines)
		// A null list is written as length -1, which createTypedArrayList turns back into null.
		writeTypedList(additionalServiceDebt)
	}
}
