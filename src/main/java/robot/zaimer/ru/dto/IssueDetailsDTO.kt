/*
 * Parcels payout details: the chosen issue method plus a string map, which is flattened by hand
 * into a count followed by key/value pairs.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class IssueDetailsDTO(
	val issueMethodDTO: PaymentIssueMethodDTO,
	val data: Map<String, String>
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readParcelable<PaymentIssueMethodDTO>(PaymentIssueMethodDTO::class.java.classLoader)!!.let { it as PaymentIssueMethodDTO },
		mutableMapOf<String, String>().apply {
			// Rebuilds the map by reading the count from writeToParcel, then that many key/value
			// pairs; for a map of "a" to "1" the parcel holds 1, "a", "1". A null key or value
			// throws.
			repeat(parcel.readInt()) { this[parcel.readString()!!] = parcel.readString()!! }
		}
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(issueMethodDTO, flags)
		parcel.writeInt(data.size)
		data.forEach { it: Map.Entry<String, String> ->
			parcel.writeString(it.key)
			parcel.writeString(it.value)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<IssueDetailsDTO> {
		override fun createFromParcel(parcel: Parcel): IssueDetailsDTO {
			return IssueDetailsDTO(parcel)
		}

		override fun newArray(size: Int): Array<IssueDetailsDTO?> {
			return arrayOfNulls(size)
		}
	}
}
