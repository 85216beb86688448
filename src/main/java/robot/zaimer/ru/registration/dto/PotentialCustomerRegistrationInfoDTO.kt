/*
 * Bundles the SMS timing, customer and loan order DTOs, any of which may be null, into one
 * Parcelable. Each child is written with writeParcelable, which records its class before its
 * contents. It is read back in the same order with readParcelable, using that child's class
 * loader. Equality and hashing delegate to the children's own equals and hashCode.
 */
package robot.zaimer.ru.registration.dto

import android.os.Parcel
import android.os.Parcelable

class PotentialCustomerRegistrationInfoDTO(
    var smsLiveTime: SmsLiveTimeDTO? = null,
    var potentialCustomer: PotentialCustomerDTO? = null,
    var initialLoanOrder: InitialLoanOrderDTO? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null child is written as a null marker and reads back as null.
        parcel.writeParcelable(smsLiveTime, flags)
        parcel.writeParcelable(potentialCustomer, flags)
        parcel.writeParcelable(initialLoanOrder, flags)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PotentialCustomerRegistrationInfoDTO) return false

        if (smsLiveTime != other.smsLiveTime) return false
        if (potentialCustomer != other.potentialCustomer) return false
        if (initialLoanOrder != other.initialLoanOrder) return false

        return true
    }

    override fun hashCode(): Int {
        // The nullable hashCode() extension yields 0 for a null child, so a holder with all three
        // children null hashes to 0.
        var result = smsLiveTime.hashCode()
        result = 31 * result + potentialCustomer.hashCode()
        result = 31 * result + initialLoanOrder.hashCode()
        return result
    }

    override fun toString(): String {
        return "PotentialCustomerRegistrationInfoDTO(" +
            "smsLiveTime=$smsLiveTime, " +
            "potentialCustomer=$potentialCustomer, " +
            "initialLoanOrder=$initialLoanOrder)"
    }

    companion object CREATOR : Parcelable.Creator<PotentialCustomerRegistrationInfoDTO> {
        override fun createFromParcel(parcel: Parcel): PotentialCustomerRegistrationInfoDTO {
            return PotentialCustomerRegistrationInfoDTO(
                parcel.readParcelable(SmsLiveTimeDTO::class.java.classLoader),
                parcel.readParcelable(PotentialCustomerDTO::class.java.classLoader),
                parcel.readParcelable(InitialLoanOrderDTO::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<PotentialCustomerRegistrationInfoDTO?> {
            return arrayOfNulls(size)
        }
    }
}
