/*
 * Parcelable company address of city and full text. As a data class it gets equals, hashCode and
 * copy from both fields; the parcel holds city first, then full.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class CompanyInfoAddressDTO(val city: String, val full: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyInfoAddressDTO> = object : Parcelable.Creator<CompanyInfoAddressDTO> {
            override fun createFromParcel(source: Parcel): CompanyInfoAddressDTO =
                    CompanyInfoAddressDTO(source)

            override fun newArray(size: Int): Array<CompanyInfoAddressDTO?> = arrayOfNulls(size)
        }
    }

    private constructor(source: Parcel) : this(
    source.readString()!!,
    source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(city)
        writeString(full)
    }
}
