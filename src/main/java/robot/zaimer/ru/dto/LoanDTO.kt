/*
 * Holds one loan's terms, dates, permissions and nested debt, payment and document data, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes the fields in a fixed
 * sequence, and the CREATOR companion reads them back in that same sequence, because a Parcel
 * carries values by position rather than by name. Dates and the status go through Java
 * serialization, nested DTOs through their own Parcelable code, and booleans as single bytes.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import vo.LoanStatusDTO

data class LoanDTO(
    val id: Long,
    val dividedLoanId: Long,
    val contractNumber: String?,
    val currency: String,
    val creditAmount: Float,
    val creditTime: Int,
    val creditDate: Date?,
    val creditPercent: Float,
    val impCommission: Int,
    val discount: Float,
    val backDate: Date?,
    val factDate: Date?,
    val status: LoanStatusDTO,
    val issueDetails: IssueDetailsDTO?,
    val isAllowedProlong: Boolean,
    val isAllowedPay: Boolean,
    val overdueDays: Int,
    val sendMoneyDate: Date?,
    val debt: LoanDebtDTO?,
    val debtOnEndDate: LoanDebtDTO?,
    val payed: DebtSumDTO?,
    val documents: DocumentsPaginatorDTO?,
    val prolongDefinition: ProlongationDefinitionDTO?,
    val payDefinition: PayDefinitionDTO?,
    val solvencyRating: SolvencyRatingDTO?,
    val destroyDiscountOnProlong: String?,
    val applicationCollectorDiscount: CollectorDiscountDTO?,
    val pixelOrder: PixelOrderDTO?
) : Parcelable {

    /**
     * Writes the fields in exactly the order createFromParcel reads them, so any added, removed or
     * reordered line needs the matching change there, or every later read lands on the wrong
     * bytes.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.apply {
            writeLong(id)
            writeLong(dividedLoanId)
            writeString(contractNumber)
            writeString(currency)
            writeFloat(creditAmount)
            writeInt(creditTime)
            // writeSerializable accepts null, so a missing date is stored as null and comes back
            // as null through the Date? cast in the reader.
            writeSerializable(creditDate)
            writeFloat(creditPercent)
            writeInt(impCommission)
            writeFloat(discount)
            writeSerializable(backDate)
            writeSerializable(factDate)
            // Status is serialized rather than parceled; because the field is non-null, the
            // reader's non-null cast always finds an object.
            writeSerializable(status)
            // The flags are passed on to the nested parcelables, and a null value writes only a
            // null marker, which readParcelable turns back into null.
            writeParcelable(issueDetails, flags)
            // Each boolean becomes one byte: 1 for true and 0 for false.
            writeByte(if (isAllowedProlong) 1 else 0)
            writeByte(if (isAllowedPay) 1 else 0)
            writeInt(overdueDays)
            writeSerializable(sendMoneyDate)
            writeParcelable(debt, flags)
            writeParcelable(debtOnEndDate, flags)
            writeParcelable(payed, flags)
            writeParcelable(documents, flags)
            writeParcelable(prolongDefinition, flags)
            writeParcelable(payDefinition, flags)
            writeParcelable(solvencyRating, flags)
            writeString(destroyDiscountOnProlong)
            writeParcelable(applicationCollectorDiscount, flags)
            writeParcelable(pixelOrder, flags)
        }
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, the field name Android looks up to rebuild a LoanDTO from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LoanDTO> {
        override fun createFromParcel(parcel: Parcel): LoanDTO {
            val id = parcel.readLong()
            val dividedLoanId = parcel.readLong()
            val contractNumber = parcel.readString()
            // The !! relies on currency having been written from a non-null field, which
            // writeToParcel always does.
            val currency = parcel.readString()!!
            val creditAmount = parcel.readFloat()
            val creditTime = parcel.readInt()
            val creditDate = parcel.readSerializable() as Date?
            val creditPercent = parcel.readFloat()
            val impCommission = parcel.readInt()
            val discount = parcel.readFloat()
            val backDate = parcel.readSerializable() as Date?
            val factDate = parcel.readSerializable() as Date?
            val status = parcel.readSerializable() as LoanStatusDTO
            // Each nested parcelable is read with its own class's loader so that its Creator can
            // be found.
            val issueDetails = parcel.readParcelable<IssueDetailsDTO>(IssueDetailsDTO::class.java.classLoader)
            // Any non-zero byte reads as true, so the written 1 maps back to true and 0 maps back
            // to false.
            val isAllowedProlong = parcel.readByte() != 0.toByte()
            val isAllowedPay = parcel.readByte() != 0.toByte()
            val overdueDays = parcel.readInt()
            val sendMoneyDate = parcel.readSerializable() as Date?
            val debt = parcel.readParcelable<LoanDebtDTO>(LoanDebtDTO::class.java.classLoader)
            val debtOnEndDate = parcel.readParcelable<LoanDebtDTO>(LoanDebtDTO::class.java.classLoader)
            val payed = parcel.readParcelable<DebtSumDTO?>(DebtSumDTO::class.java.classLoader)
            val documents = parcel.readParcelable<DocumentsPaginatorDTO?>(DocumentsPaginatorDTO::class.java.classLoader)
            val prolongDefinition = parcel.readParcelable<ProlongationDefinitionDTO?>(ProlongationDefinitionDTO::class.java.classLoader)
            val payDefinition = parcel.readParcelable<PayDefinitionDTO?>(PayDefinitionDTO::class.java.classLoader)
            val solvencyRating = parcel.readParcelable<SolvencyRatingDTO?>(SolvencyRatingDTO::class.java.classLoader)
            val destroyDiscountOnProlong = parcel.readString()
            val applicationCollectorDiscount = parcel.readParcelable<CollectorDiscountDTO>(CollectorDiscountDTO::class.java.classLoader)
            val pixelOrder = parcel.readParcelable<PixelOrderDTO?>(PixelOrderDTO::class.java.classLoader)

            // Positional arguments must follow the constructor's parameter order, and swapping two
            // of the same type would still compile. For example, creditAmount and discount are
            // both Float.
            return LoanDTO(
                id,
                dividedLoanId,
                contractNumber,
                currency,
                creditAmount,
                creditTime,
                creditDate,
                creditPercent,
                impCommission,
                discount,
                backDate,
                factDate,
                status,
                issueDetails,
                isAllowedProlong,
                isAllowedPay,
                overdueDays,
                sendMoneyDate,
                debt,
                debtOnEndDate,
                payed,
                documents,
                prolongDefinition,
                payDefinition,
                solvencyRating,
                destroyDiscountOnProlong,
                applicationCollectorDiscount,
                pixelOrder
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as the Creator contract
         * expects.
         */
        override fun newArray(p0: Int): Array<LoanDTO?> {
            return arrayOfNulls(p0)
        }
    }
}
