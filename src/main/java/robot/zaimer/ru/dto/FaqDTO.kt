/*
 * Holds one FAQ entry, a title with its text and an isHidden flag, and parcels them as two strings
 * followed by an int.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class FaqDTO(val title: String, val text: String, var isHidden: Boolean = false) :
    Parcelable {

    /**
     * flag is not parcelled, so it comes back false after a Parcel round trip; as a body property
     * it is also outside equals, hashCode, copy and toString.
     */
    var flag = false

    // Parcelable implementation
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeInt(if (isHidden) 1 else 0) // Store boolean as int
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FaqDTO> {
            override fun createFromParcel(parcel: Parcel): FaqDTO {
                // The !! calls hold because title and text are non-null and are always written.
                return FaqDTO(
                    title = parcel.readString()!!,
                    text = parcel.readString()!!,
                    isHidden = parcel.readInt() != 0 // Convert int back to boolean
                )
            }

            override fun newArray(size: Int): Array<FaqDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
