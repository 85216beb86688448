package robot.zaimer.ru.auth

import com.microsoft.clarity.ah.a

/** Passes the login and PIN code events to the main screen, which decides the next screen. */
class AuthEvents {
    private val listeners = mutableListOf<(a) -> Unit>()

    fun listen(listener: (a) -> Unit) {
        listeners += listener
    }

    fun remove(listener: (a) -> Unit) {
        listeners -= listener
    }

    fun post(event: a) = listeners.toList().forEach { it(event) }
}
