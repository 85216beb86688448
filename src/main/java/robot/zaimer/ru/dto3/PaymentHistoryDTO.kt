/*
 * Holds one payment-history entry in which every field may be absent, and packs it into a Parcel
 * as an element of ApplicationsDTO's history list. The no-argument constructor builds an entry
 * with all fields null.
 */
package robot.zaimer.ru.dto3

import android.os.Parcel
import android.os.Parcelable
import com.microsoft.clarity.cq.m
import java.util.Date

//История платежей
data class PaymentHistoryDTO(
    val id: Int?, //Айдишник транзакции
    val type: m?, //Тип транзакции
    val date: Date?, //Дата транзакции
    val amount: Double?, //Сумма транзакции
    val days: Int? //Дни транзакции
) : Parcelable {

    /**
     * writeValue tags each value with its type, so readValue returns the boxed value that was
     * written, or null. The as? casts turn an unexpected type into null instead of throwing.
     */
    private constructor(parcel: Parcel) : this(
    parcel.readValue(Int::class.java.classLoader) as? Int,
    parcel.readSerializable() as m?,
        parcel.readSerializable() as Date?,
    parcel.readValue(Long::class.java.classLoader) as? Double,
    parcel.readValue(Long::class.java.classLoader) as? Int
    )

    constructor() : this(null, null, null, null, null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeSerializable(type)
        parcel.writeSerializable(date)
        parcel.writeValue(amount)
        parcel.writeValue(days)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentHistoryDTO> {
        override fun createFromParcel(parcel: Parcel): PaymentHistoryDTO = PaymentHistoryDTO(parcel)

        override fun newArray(size: Int): Array<PaymentHistoryDTO?> = arrayOfNulls(size)
    }
}
