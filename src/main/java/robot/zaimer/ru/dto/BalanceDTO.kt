/*
 * Carries one balance amount across Android components by writing it to a Parcel as a single
 * double and rebuilding it through CREATOR.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class BalanceDTO(val balance: Double) : Parcelable {

    // Parcelable implementation
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(balance)
    }

    override fun describeContents(): Int = 0

    // Companion object to create Parcelable
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BalanceDTO> {
            override fun createFromParcel(parcel: Parcel): BalanceDTO {
                // Reads back the one double that writeToParcel wrote, so there is no field order
                // to keep in step.
                return BalanceDTO(parcel.readDouble())
            }

            override fun newArray(size: Int): Array<BalanceDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
