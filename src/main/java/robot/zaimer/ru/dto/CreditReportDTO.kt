/*
 * Describes a credit report document by name, id, date, url and MIME type and carries it across a
 * Parcel. Reading happens directly in CREATOR.createFromParcel rather than in a secondary
 * constructor. That method must take the five fields in exactly the order writeToParcel puts them:
 * a string, an int, then three strings.
 */
package robot.zaimer.ru.dto

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class CreditReportDTO(
    val name: String,
    val id: Int,
    val date: String,
    val url: String,
    val mimeType: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(id)
        parcel.writeString(date)
        parcel.writeString(url)
        parcel.writeString(mimeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreditReportDTO> {
        override fun createFromParcel(parcel: Parcel): CreditReportDTO {
            // Every string read uses !!, so a null in any string slot throws, and a changed order
            // would read the int from the wrong slot.
            return CreditReportDTO(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CreditReportDTO?> {
            return arrayOfNulls(size)
        }
    }
}
