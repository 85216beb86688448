package robot.zaimer.ru.auth

import com.microsoft.clarity.fq.i1

/** The login under way: the phone the code went to and what else the server asks for. */
class LoginState {
    var phone: String = ""
        private set
    var step: i1? = null
        private set

    /** Seconds before the code can be sent again. */
    var timeout: Long = 60
        private set

    /** The password recovery code the server accepted. */
    var code: String? = null

    fun start(phone: String, step: String?, timeout: Long?) {
        this.phone = phone
        this.step = i1.of(step)
        this.timeout = timeout ?: 60
    }
}
