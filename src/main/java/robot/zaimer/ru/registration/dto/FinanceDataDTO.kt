/*
 * Carries the applicant's employment, income, other loan payments and optional SNILS between
 * Android components by writing them to a Parcel and rebuilding them from it in the same field
 * order.
 */
package robot.zaimer.ru.registration.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * Информация о наличии у самого заявителья собственых доходов (работы) и кредитов
 */
data class FinanceDataDTO(

        // Занятость
        val employment: String,

        // Сумма доходов
        val incomeAmount: Long,

        // Сумма остальных выплат по кредитам
        val otherLoanPayments: Long,

        // СНИЛС (не обязательное поле) ?
        val snils: String?

): Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null employment fails here
     * with a NullPointerException, while a null snils stays null.
     */
    constructor(parcel: Parcel) : this(
            employment = parcel.readString()!!,
            incomeAmount = parcel.readLong(),
            otherLoanPayments = parcel.readLong(),
            snils = parcel.readString())

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(employment)
        parcel.writeLong(incomeAmount)
        parcel.writeLong(otherLoanPayments)
        parcel.writeString(snils)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android looks for a Parcelable's
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FinanceDataDTO> = object : Parcelable.Creator<FinanceDataDTO> {
            override fun createFromParcel(parcel: Parcel): FinanceDataDTO = FinanceDataDTO(parcel)
            override fun newArray(size: Int): Array<FinanceDataDTO?> = arrayOfNulls(size)
        }
    }
}
