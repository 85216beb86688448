/*
 * Holds the name and status of an additional service as a hand-written Parcelable. The parcel
 * constructor reads two strings in the order writeToParcel wrote them. Because both are strings,
 * swapping the order on one side would silently swap name and status.
 */
package robot.zaimer.ru.dto

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class AdditionalServiceStateDTO(
    val name: String,
    val status: String
) : Parcelable {

    /**
     * Both reads use !!, matching the non-null properties, so a parcel carrying a null string in
     * either slot throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdditionalServiceStateDTO> {
        override fun createFromParcel(parcel: Parcel): AdditionalServiceStateDTO {
            return AdditionalServiceStateDTO(parcel)
        }

        override fun newArray(size: Int): Array<AdditionalServiceStateDTO?> {
            return arrayOfNulls(size)
        }
    }
}
