/*
 * Pairs the cost of closing a loan with the cost of prolonging it, and either may be absent. Both
 * are parceled close first, then prolong, so the two reads in createFromParcel, evaluated left to
 * right, fill the matching fields.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class LoanDebtDTO(
    val closeCost: DebtSumDTO?,
    val prolongCost: DebtSumDTO?
) : Parcelable {

    /**
     * Gives an instance with both costs null.
     */
    constructor() : this(null, null)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeParcelable(closeCost, 0)
            writeParcelable(prolongCost, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoanDebtDTO> {
        override fun createFromParcel(source: Parcel): LoanDebtDTO {
            return LoanDebtDTO(
                source.readParcelable(DebtSumDTO::class.java.classLoader),
                source.readParcelable(DebtSumDTO::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<LoanDebtDTO?> {
            return arrayOfNulls(size)
        }
    }
}
