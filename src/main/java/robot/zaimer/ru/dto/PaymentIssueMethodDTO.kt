/*
 * Describes one payment issue method: its title, payment system, blocked state, error and typed
 * text, expansion state, and optional requisites and application id. It parcels all ten values in
 * one fixed order. paymentMethodName travels as its name string and comes back through e.valueOf,
 * and the nested PaySystemDTO travels as a Parcelable. The three-state blocked is stored as a
 * byte, and requisites and applicationId go through writeValue so that null survives.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable
import com.microsoft.clarity.bq.e
import robot.zaimer.ru.dto.RequisitesDTO as c

data class PaymentIssueMethodDTO(
    val paymentMethodName: e,
    val title: String,
    val subtitle: String?,
    val paySystem: PaySystemDTO,
    val blocked: Boolean? = null,
    val errorMessage: String? = null,
    val typedText: String? = null,
    val isExpanded: Boolean = false,
    val requisites: c? = null,
    val applicationId: Long? = null
) : Parcelable {

    // Parcelable implementation
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the name string is stored; createFromParcel turns it back into a value with
        // e.valueOf.
        parcel.writeString(paymentMethodName.name)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeParcelable(paySystem, flags)
        // Example: blocked = null writes -1; the reader maps 1 to true, 0 to false and any other
        // byte, including -1, to null.
        parcel.writeByte(
            when (blocked) {
                true -> 1
                false -> 0
                null -> -1
            }.toByte()
        ) // Store boolean as nullable byte
        // isExpanded, requisites and applicationId are written last, after typedText.
        parcel.writeString(errorMessage)
        parcel.writeString(typedText)
        // isExpanded has no null case, so only 1 or 0 is written, and the reader treats anything
        // but 1 as false.
        parcel.writeByte(if (isExpanded) 1 else 0)
        // writeValue stores a type tag before the value, so a null requisites or applicationId
        // reads back as null through readValue.
        parcel.writeValue(requisites)
        parcel.writeValue(applicationId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentIssueMethodDTO> {
            // Reads must follow the exact write order: name, title, subtitle, paySystem, blocked,
            // errorMessage, typedText, isExpanded, requisites, applicationId.
            override fun createFromParcel(parcel: Parcel): PaymentIssueMethodDTO {
                return PaymentIssueMethodDTO(
                    paymentMethodName = e.valueOf(parcel.readString()!!),
                    title = parcel.readString()!!,
                    subtitle = parcel.readString(),
                    paySystem = parcel.readParcelable(PaySystemDTO::class.java.classLoader)!!,
                    blocked = when (parcel.readByte().toInt()) {
                        1 -> true
                        0 -> false
                        else -> null
                    },
                    errorMessage = parcel.readString(),
                    typedText = parcel.readString(),
                    isExpanded = parcel.readByte().toInt() == 1,
                    requisites = parcel.readValue(c::class.java.classLoader) as c?,
                    applicationId = parcel.readValue(Long::class.java.classLoader) as Long?
                )
            }

            override fun newArray(size: Int): Array<PaymentIssueMethodDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
