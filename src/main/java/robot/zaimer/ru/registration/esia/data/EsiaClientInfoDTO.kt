/*
 * Parcels two Int ids and four strings, such as for the fragment result bundle; writeToParcel and
 * createFromParcel use the same field order.
 */
package robot.zaimer.ru.registration.esia.data

import android.os.Parcel
import android.os.Parcelable

data class EsiaClientInfoDTO(
    val accountId: Int,
    val answerId: Int,
    val firstName: String,
    val lastName: String,
    val middleName: String,
    val uuid: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(accountId)
            writeInt(answerId)
            writeString(firstName)
            writeString(lastName)
            writeString(middleName)
            writeString(uuid)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EsiaClientInfoDTO> {
        /**
         * Reads both ints first to mirror writeToParcel; any of the four strings that reads back
         * as null becomes an empty string.
         */
        override fun createFromParcel(source: Parcel) = EsiaClientInfoDTO(
            source.readInt(),
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: ""
        )

        override fun newArray(size: Int): Array<EsiaClientInfoDTO?> {
            return arrayOfNulls(size)
        }
    }
}
