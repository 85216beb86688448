/*
 * Carries eight strings through an Android Parcel. writeToParcel writes them in constructor order,
 * and createFromParcel reads them back in that same order, because a Parcel stores no field names.
 */
package robot.zaimer.ru.registration.esia.data

import android.os.Parcel
import android.os.Parcelable

data class EsiaClientFullInfoDTO(
    val firstName: String,
    val lastName: String,
    val middleName: String?,
    val number: String,
    val series: String,
    val issueDate: String,
    val issueId: String,
    val issuedBy: String
) : Parcelable {
    /**
     * Any change to this order needs the same change in createFromParcel, or every later field is
     * read into the wrong property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(firstName)
            writeString(lastName)
            writeString(middleName)
            writeString(number)
            writeString(series)
            writeString(issueDate)
            writeString(issueId)
            writeString(issuedBy)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EsiaClientFullInfoDTO> {
        /**
         * If a string reads back as null, every field except middleName becomes an empty string,
         * while middleName keeps null.
         */
        override fun createFromParcel(source: Parcel) = EsiaClientFullInfoDTO(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: ""
        )

        override fun newArray(size: Int): Array<EsiaClientFullInfoDTO?> {
            return arrayOfNulls(size)
        }
    }
}
