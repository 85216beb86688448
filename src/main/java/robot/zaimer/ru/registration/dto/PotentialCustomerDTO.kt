/*
 * Holds a prospective customer's names, contact details, consent flag, OAuth client id and
 * requested sum and time, and moves them between Android components as a Parcel. writeToParcel and
 * ParcelCreator.createFromParcel must handle the nine values in the same order, because a Parcel
 * keeps no field names. Equality and hashing use every field, including the mutable phoneMobile,
 * so reassigning it changes the hash of an instance already stored in a hashed collection.
 */
package robot.zaimer.ru.registration.dto

import android.os.Parcel
import android.os.Parcelable

class PotentialCustomerDTO(
    val firstName: String,
    val lastName: String,
    val middleName: String,
    var phoneMobile: String,
    val email: String,
    val agree: Boolean,
    val oauthClientId: String,
    val sum: Int,
    val time: Int
) : Parcelable {

    /**
     * The order is five strings, a byte, a string, then two ints; createFromParcel reads exactly
     * this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(middleName)
        parcel.writeString(phoneMobile)
        parcel.writeString(email)
        // The flag travels as byte 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (agree) 1 else 0)
        parcel.writeString(oauthClientId)
        parcel.writeInt(sum)
        parcel.writeInt(time)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PotentialCustomerDTO) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (middleName != other.middleName) return false
        if (phoneMobile != other.phoneMobile) return false
        if (email != other.email) return false
        if (agree != other.agree) return false
        if (oauthClientId != other.oauthClientId) return false
        if (sum != other.sum) return false
        if (time != other.time) return false
        return true
    }

    override fun hashCode(): Int {
        var result = firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + middleName.hashCode()
        result = 31 * result + phoneMobile.hashCode()
        result = 31 * result + email.hashCode()
        // The flag adds 1 or 0, the same encoding used when parcelling it.
        result = 31 * result + (if (agree) 1 else 0)
        result = 31 * result + oauthClientId.hashCode()
        // For sum 5000 and time 14, the last two steps give 31*(31*r+5000)+14 from the running r,
        // wrapping silently on Int overflow.
        result = 31 * result + sum
        result = 31 * result + time
        return result
    }

    override fun toString(): String {
        return "PotentialCustomerDTO(" +
            "firstName=$firstName, " +
            "lastName=$lastName, " +
            "middleName=$middleName, " +
            "phoneMobile=$phoneMobile, " +
            "email=$email, " +
            "agree=$agree, " +
            "oauthClientId=$oauthClientId, " +
            "sum=$sum, " +
            "time=$time)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PotentialCustomerDTO> = ParcelCreator()

        private class ParcelCreator : Parcelable.Creator<PotentialCustomerDTO> {
            // The positional arguments follow the write order; any null string read back fails at
            // !! with a NullPointerException.
            override fun createFromParcel(parcel: Parcel) = PotentialCustomerDTO(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readByte() != 0.toByte(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
            override fun newArray(size: Int) = arrayOfNulls<PotentialCustomerDTO>(size)
        }
    }
}
