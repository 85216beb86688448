package smscodescreen

import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.RegistrationApi
import robot.zaimer.ru.network.Session
import robot.zaimer.ru.network.details
import ru.terrakok.cicerone.Router

/**
 * Confirms the registration [phone] by its SMS code: the right code opens the customer's session
 * and the next step; a wrong one shows at the code. A new code may be sent [timeout] seconds after
 * the last one; change number goes back to give another phone.
 */
class RegistrationSendSmsPresenter(context: Context) :
    com.microsoft.clarity.jt.a<RegistrationSendSmsView>(context), KoinComponent, com.microsoft.clarity.ed.e {

    override val presenterScope = MainScope()

    private val api: RegistrationApi = get()

    /** Seconds before a new code may be sent; not positive means the usual minute. */
    var timeout: Long = 0

    var phone: String = ""

    /** The code typed. */
    var code: String = ""

    override val resendDelaySeconds: Long get() = timeout.takeIf { it > 0 } ?: 60L

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showPhone(phone)
    }

    override fun s() {
        viewState.M2(true)
        e {
            val response = try {
                api.confirmSms(mapOf("phone" to phone, "code" to code))
            } catch (e: Exception) {
                viewState.M2(false)
                viewState.A2 { s() }
                return@e
            }
            val token = response.body()?.get("token")?.asString
            when {
                token != null -> {
                    get<Session>().open(token)
                    openMilestone()
                }
                response.code() == 422 -> {
                    viewState.M2(false)
                    viewState.c3(response.details(get<Gson>()))
                }
                else -> {
                    viewState.M2(false)
                    viewState.u(R.string.error_something_went_wrong)
                }
            }
        }
    }

    /** Opens the screen of the customer's next step. */
    private fun openMilestone() {
        e {
            val screen = try {
                api.milestone().body()?.let { Screens.forMilestone(it) }
            } catch (e: Exception) {
                null
            }
            viewState.M2(false)
            screen?.let { get<Router>().newRootScreen(it) } ?: viewState.P3 { viewState.M2(true); openMilestone() }
        }
    }

    override fun sendCode(done: (sent: Boolean) -> Unit) {
        e {
            done(try {
                api.resendSms(mapOf("phone" to phone)).isSuccessful
            } catch (e: Exception) {
                false
            })
        }
    }

    fun onChangeNumberClicked() {
        get<com.microsoft.clarity.bs.f>().navigateTo(Screens.RegistrationChangeNumber)
    }

    override fun onDestroy() {
        presenterScope.cancel()
        super.onDestroy()
    }
}
