/*
 * Represents a loan order with its requested amount and term, stage, status, optional payload and
 * the loans attached to it, parceled so it can pass between Android components. writeToParcel and
 * createFromParcel share one field order, and the nested loans go through LoanDTO's own parceling.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class LoanOrderDTO(
    val id: Long,
    val currency: String,
    var creditAmount: Int,
    var creditTime: Int,
    var issueDetails: IssueDetailsDTO?,
    var loanInterface: String?,
    val loanId: Long?,
    var stage: String,
    var status: String,
    val payload: PayloadDTO?,
    val loans: List<LoanDTO>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(id)
            writeString(currency)
            writeInt(creditAmount)
            writeInt(creditTime)
            writeParcelable(issueDetails, flags)
            writeString(loanInterface)
            // writeValue stores a type tag before the value, so a null loanId survives the trip.
            // Null writes only the null tag, while 42 writes the Long tag followed by 42, and
            // readValue later returns null or 42.
            writeValue(loanId)
            writeString(stage)
            writeString(status)
            writeParcelable(payload, flags)
            // Writes the list size and then each loan through LoanDTO.writeToParcel.
            // createTypedArrayList with LoanDTO.CREATOR reverses this, and its !! holds because a
            // non-null list was written.
            writeTypedList(loans)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoanOrderDTO> {
        override fun createFromParcel(parcel: Parcel): LoanOrderDTO {
            val id = parcel.readLong()
            val currency = parcel.readString()!!
            val creditAmount = parcel.readInt()
            val creditTime = parcel.readInt()
            val issueDetails = parcel.readParcelable<IssueDetailsDTO>(IssueDetailsDTO::class.java.classLoader)
            val loanInterface = parcel.readString()
            val loanId = parcel.readValue(Long::class.java.classLoader) as? Long
            val stage = parcel.readString()!!
            val status = parcel.readString()!!
            val payload = parcel.readParcelable<PayloadDTO>(PayloadDTO::class.java.classLoader)
            val loans = parcel.createTypedArrayList(LoanDTO.CREATOR)!!

            return LoanOrderDTO(
                id,
                currency,
                creditAmount,
                creditTime,
                issueDetails,
                loanInterface,
                loanId,
                stage,
                status,
                payload,
                loans
            )
        }

        override fun newArray(p0: Int): Array<LoanOrderDTO?> {
            return arrayOfNulls(p0)
        }
    }
}
