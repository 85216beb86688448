/*
 * Carries the data for one payment on an application (id, amount, payment type and product code)
 * and passes it as a Parcel. Every parameter has a default: 0, 0.0, r.CLOSE and 1. That lets
 * callers build it with no arguments.
 */
package robot.zaimer.ru.dto3

import android.os.Parcel
import android.os.Parcelable
import com.microsoft.clarity.cq.f0
import com.microsoft.clarity.fq.r

data class PaymentInfoDTO(
    val applicationId: Long = 0,
    val amount: Double = 0.0,
    val type: r = r.CLOSE,
    val productType: Int = 1
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Combines the four fields with multiplier 31, the same fields the generated equals compares.
     */
    override fun hashCode(): Int {
        var result = applicationId.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + productType.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentInfoDTO(applicationId=$applicationId, amount=$amount, type=$type, productType=${f0.c(productType)})"
    }

    /**
     * type is stored by its name and productType as the string from f0.b. The creator reverses
     * these with r.valueOf and f0.d, so the four writes and reads must stay in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(applicationId)
        out.writeDouble(amount)
        out.writeString(type.name)
        out.writeString(f0.b(productType))
    }

    private class PaymentInfoCreator : Parcelable.Creator<PaymentInfoDTO> {
        override fun createFromParcel(`in`: Parcel): PaymentInfoDTO {
            // The type name is asserted non-null before r.valueOf, while the product string goes
            // to f0.d as read, null included.
            return PaymentInfoDTO(
                `in`.readLong(),
                `in`.readDouble(),
                r.valueOf(`in`.readString()!!),
                f0.d(`in`.readString())
            )
        }

        override fun newArray(size: Int): Array<PaymentInfoDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentInfoDTO> =
            PaymentInfoCreator()
    }
}
