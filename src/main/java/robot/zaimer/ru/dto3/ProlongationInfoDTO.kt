/*
 * Holds the terms of a loan extension and sends them through a Parcel. These are a status, whether
 * to ask about cancelling a discount, the rate, the cost, the term in whole units, a date string
 * and the discount. The creator reads the seven values back in the order writeToParcel writes
 * them.
 */
package robot.zaimer.ru.dto3

import android.os.Parcel
import android.os.Parcelable
import com.microsoft.clarity.fq.d2

data class ProlongationInfoDTO(
    val status: d2,
    val needAskToCancelDiscountOnProlong: Boolean,
    val creditPercent: Double,
    val prolongCost: Double,
    val prolongTerm: Int,
    val backDateWithProlongation: String,
    val discount: Double = 0.0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * status travels as its name and the Boolean as 1 or 0. discount is written even at its 0.0
     * default, so the reader can always expect seven values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(status.name)
        out.writeInt(if (needAskToCancelDiscountOnProlong) 1 else 0)
        out.writeDouble(creditPercent)
        out.writeDouble(prolongCost)
        out.writeInt(prolongTerm)
        out.writeString(backDateWithProlongation)
        out.writeDouble(discount)
    }

    private class ProlongationInfoCreator : Parcelable.Creator<ProlongationInfoDTO> {
        override fun createFromParcel(`in`: Parcel): ProlongationInfoDTO {
            // A null status name or date string makes !! throw, and any nonzero int reads as true.
            return ProlongationInfoDTO(
                d2.valueOf(`in`.readString()!!),
                `in`.readInt() != 0,
                `in`.readDouble(),
                `in`.readDouble(),
                `in`.readInt(),
                `in`.readString()!!,
                `in`.readDouble()
            )
        }

        override fun newArray(size: Int): Array<ProlongationInfoDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProlongationInfoDTO> =
            ProlongationInfoCreator()
    }
}
