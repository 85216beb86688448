/*
 * Parcelable input for a web payment screen: a prolongation flag, the loan id and an optional
 * ProlongationType. The flag is stored as a byte, 1 or 0, and the enum by its name, with null kept
 * as a null string. equals and hashCode use all three fields.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable
import prolongation.ProlongationType

class PaymentWebDTO(val isProlongation: Boolean,
                    val loanId: Long,
                    val prolongationType: ProlongationType?) : Parcelable {

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<PaymentWebDTO> {
            override fun createFromParcel(source: Parcel): PaymentWebDTO {
                // Reading back: any byte other than 1 becomes false. A null string gives a null
                // type. A name that is not among ProlongationType's constants makes valueOf throw
                // IllegalArgumentException.
                return PaymentWebDTO(
                        source.readByte().toInt() == 1,
                        source.readLong(),
                        source.readString()
                                ?.let { ProlongationType.valueOf(it) })
            }

            override fun newArray(size: Int): Array<PaymentWebDTO?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (isProlongation) 1 else 0).toByte())
        dest.writeLong(loanId)
        // The name is written, so reading depends on the constant keeping that name.
        dest.writeString(prolongationType?.name)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentWebDTO) return false

        if (isProlongation != other.isProlongation) return false
        if (loanId != other.loanId) return false
        if (prolongationType != other.prolongationType) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: true, loanId 5 and a null type give (1*31+5)*31+0 = 1116, since a small Long
        // hashes to its own value.
        var result = if (isProlongation) 1 else 0
        result = 31 * result + loanId.hashCode()
        result = 31 * result + (prolongationType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaymentWebDTO(isProlongation=$isProlongation, loanId=$loanId, prolongationType=$prolongationType)"
    }

}
