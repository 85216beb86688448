/*
 * Carries a loan's solvency answers, an id and five text fields, between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel are a pair that must agree on field
 * order.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class SolvencyRatingDTO(
        var loanId: Long,
        val outstanding: String,
        val hasMonthlyPayments: String,
        val monthPayments: String,
        val incomeSource: String,
        val bankruptStatus: String
) : Parcelable {

    /**
     * Writes the id first, then the five strings in constructor order. Any reordering here must be
     * mirrored in createFromParcel, or fields will be read into the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(loanId)
        parcel.writeString(outstanding)
        parcel.writeString(hasMonthlyPayments)
        parcel.writeString(monthPayments)
        parcel.writeString(incomeSource)
        parcel.writeString(bankruptStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SolvencyRatingDTO> {
            override fun createFromParcel(parcel: Parcel): SolvencyRatingDTO {
                // Reads the values back in exactly the write order. The non-null assertions match
                // the non-nullable string fields that were written.
                return SolvencyRatingDTO(
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SolvencyRatingDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
