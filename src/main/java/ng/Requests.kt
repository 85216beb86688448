package ng

/** The phone a recovery code went to, and the seconds before it can be sent again. */
class SmsCodeRequest private constructor(val phone: String, val timeout: Int) {
    companion object {
        fun create(phone: String, timeout: Int) = SmsCodeRequest(phone, timeout)
    }
}

/** Who recovers the password: the phone and the last name. */
class PasswordRecoveryRequest private constructor(val phone: String, val lastName: String) {
    fun toBody() = mapOf("phone" to phone, "last_name" to lastName)

    companion object {
        fun create(phone: String, lastName: String) = PasswordRecoveryRequest(phone, lastName)
    }
}
