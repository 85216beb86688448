/*
 * Holds one bank card's fields as a Parcelable value that can travel between Android components.
 * hashCode folds every field with a factor of 31. writeToParcel writes the fields in a fixed
 * order, and CREATOR.createFromParcel must read them back in that same order. The state integer
 * goes through qd.a.a when written and through qd.a.c when read; toString shows it through qd.a.b.
 */
package finance.robo.android.bankcards.dto

import android.os.Parcel
import android.os.Parcelable
import com.microsoft.clarity.cq.h

data class BankCardDTO(
    val id: Long,
    val maskedNumber: String,

    val brand: h,
    val fast: Boolean,
    val isBlocked: Boolean,
    val state: Int,
    val paySystem: String
) : Parcelable {
    override fun hashCode(): Int {
        // The high 32 bits are xored into the low 32 bits so that both halves affect the hash. For
        // example, id = 4294967301 (2^32 + 5) gives 4294967301 xor 1 = 4294967300, which truncates
        // to 4.
        var result = (id xor (id ushr 32)).toInt()
        result = result * 31 + maskedNumber.hashCode()
        result = result * 31 + brand.hashCode()
        result = result * 31 + (if (fast) 1 else 0)
        result = result * 31 + (if (isBlocked) 1 else 0)
        result = result * 31 + state
        result = result * 31 + paySystem.hashCode()
        return result
    }

    override fun toString(): String {
        return "BankCardDTO(id=$id, maskedNumber=$maskedNumber, brand=$brand, fast=$fast, isBlocked=$isBlocked, " +
            "state=${com.microsoft.clarity.qd.a.b(state)}, paySystem=$paySystem)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(maskedNumber)
        // The enum constant is stored by name and restored with h.valueOf, so renaming a constant
        // makes existing parcels unreadable; valueOf throws IllegalArgumentException for an
        // unknown name.
        parcel.writeString(brand.name)
        // Each Boolean takes one byte, and it is read back as true for any non-zero value.
        parcel.writeByte(if (fast) 1 else 0)
        parcel.writeByte(if (isBlocked) 1 else 0)
        parcel.writeString(com.microsoft.clarity.qd.a.a(state))
        parcel.writeString(paySystem)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankCardDTO> {
        override fun createFromParcel(parcel: Parcel): BankCardDTO {
            // The reads must mirror writeToParcel field for field. Each `!!` throws
            // NullPointerException if a null string was read.
            return BankCardDTO( parcel.readLong(),
                parcel.readString()!!,
                h.valueOf(parcel.readString()!!),
                parcel.readByte().toInt() != 0,
                parcel.readByte().toInt() != 0,
                com.microsoft.clarity.qd.a.c(parcel.readString()!!),
                parcel.readString()!!
                )
        }

        override fun newArray(size: Int): Array<BankCardDTO?> {
            return arrayOfNulls(size)
        }
    }
}
