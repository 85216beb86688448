/*
 * Holds one loan application (status, amount, payout method, issue and actual payment dates,
 * payment history) and moves it between Android components as a Parcel. The private constructor
 * must read fields in exactly the order writeToParcel writes them. The history list is written
 * element by element through PaymentHistoryDTO's own writer and rebuilt with its CREATOR.
 */
package robot.zaimer.ru.dto3

import android.os.Parcel
import android.os.Parcelable
import com.microsoft.clarity.bq.e
import com.microsoft.clarity.cq.w
import java.util.Date

//Данные заявки
@Suppress("UsePropertyAccessSyntax")
data class ApplicationsDTO(
    val id: Long, //Айдишник заявки
    val status: w, //Статус заявки
    val amount: Double, //Сумма
    val paymentMethod: e, //Метод выплаты
    val creditDate: Date, //Дата выдачи кредита
    val factDate: Date?, //Фактическая дата проведения платежа
    val history: List<PaymentHistoryDTO>
) : Parcelable {

    /**
     * A null factDate is written by writeSerializable as null and reads back as null. The other
     * casts expect values that are present, which holds because those properties are non-nullable.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readSerializable() as w,
        parcel.readDouble(),
        parcel.readSerializable() as e,
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date?,
        parcel.createTypedArrayList(PaymentHistoryDTO.CREATOR)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeSerializable(status)
        parcel.writeDouble(amount)
        parcel.writeSerializable(paymentMethod)
        parcel.writeSerializable(creditDate)
        parcel.writeSerializable(factDate)
        parcel.writeTypedList(history)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<ApplicationsDTO> {
        override fun createFromParcel(parcel: Parcel): ApplicationsDTO = ApplicationsDTO(parcel)

        override fun newArray(size: Int): Array<ApplicationsDTO?> = arrayOfNulls(size)
    }
}
