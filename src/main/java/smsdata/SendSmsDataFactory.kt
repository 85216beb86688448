package smsdata

/** What an SMS code was sent for: the SNILS number, the seconds before a resend, the identification's state. */
data class SendSmsData(val snils: String, val resendTimeout: Int, val status: String)

object SendSmsDataFactory {
    fun create(snils: String, resendTimeout: Int, status: String) = SendSmsData(snils, resendTimeout, status)
}
