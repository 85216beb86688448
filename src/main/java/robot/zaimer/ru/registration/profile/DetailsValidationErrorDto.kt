/*
 * Carries a map from keys to lists of messages through a Parcel, such as a fragment result Bundle.
 * writeToParcel writes the entry count, then each key followed by its list, and createFromParcel
 * must read them back in exactly that order and count.
 */
package robot.zaimer.ru.registration.profile

import android.os.Parcel
import android.os.Parcelable

data class DetailsValidationErrorDto(
    val details: Map<String, List<String>>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        details.apply {
            parcel.writeInt(size)
            entries.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeStringList(value)
            }
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DetailsValidationErrorDto> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): DetailsValidationErrorDto {
            val size = parcel.readInt()
            // A LinkedHashMap keeps the entries in the order they were written, and the count read
            // first presizes it.
            val details = LinkedHashMap<String?, List<String>?>(size).apply {
                repeat(size) {
                    put(parcel.readString(), parcel.createStringArrayList())
                }
            }
            return DetailsValidationErrorDto(details as Map<String, List<String>>)
        }

        override fun newArray(size: Int): Array<DetailsValidationErrorDto?> {
            return arrayOfNulls(size)
        }
    }
}
