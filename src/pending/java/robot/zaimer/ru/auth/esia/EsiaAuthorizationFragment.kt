package robot.zaimer.ru.auth.esia

import com.microsoft.clarity.sm.c
import com.microsoft.clarity.sm.j
import javax.inject.Inject
import robot.zaimer.ru.esia.EsiaWebFragment

/**
 * ESIA авторизация
 */
class EsiaAuthorizationFragment : EsiaWebFragment(), j {

    @Inject
    override lateinit var presenter: c

    /**
     * Messages passed to this callback are dropped without being shown.
     */
    override fun X0(message: String) {
    }
}
