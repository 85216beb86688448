package snilsid

import android.content.Context
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import identification.SmsCodeView
import logindata.LogInSetupTitleDataSnils
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import robot.zaimer.ru.network.ScoringApi
import robot.zaimer.ru.network.SnilsDTO
import ru.terrakok.cicerone.Router
import scoring.openNextMilestone
import scoring.then
import smsdata.SendSmsData

/**
 * Checks the SMS code sent for the SNILS number; a right code identifies the customer and the
 * application goes on, a wrong one shows the backend's error at the code.
 */
class SnilsIdSmsCodePresenter : com.microsoft.clarity.jt.a<SmsCodeView>(KoinPlatform.context()), KoinComponent {
    private val api: ScoringApi by inject()

    /** The flow's navigation. */
    val router: Router get() = get<SnilsIdFlowPresenter>().router

    /** The title's data: the SNILS number. */
    var setupTitle: LogInSetupTitleDataSnils? = null

    /** What the code was sent for, and when it may be sent again. */
    var setupSend: SendSmsData? = null

    /** The code typed. */
    var code: String = ""

    override val resendDelaySeconds: Long get() = setupSend?.resendTimeout?.toLong()?.takeIf { it > 0 } ?: 60L

    override fun s() {
        val send = setupSend ?: return
        viewState.M2(true)
        api.confirmSnilsCode(SnilsDTO(send.snils, code)).then({ status, error ->
            viewState.M2(false)
            if (status == 422) viewState.c3(errors(error)) else viewState.A2 { s() }
        }) {
            viewState.M2(false)
            openNextMilestone(this)
        }
    }

    override fun sendCode(done: (sent: Boolean) -> Unit) {
        val send = setupSend ?: return done(false)
        api.sendSnilsCode(SnilsDTO(send.snils)).then({ _, _ -> done(false) }) { done(true) }
    }

    private fun errors(error: String?): Map<String, List<String>> = runCatching {
        com.google.gson.Gson().fromJson<Map<String, List<String>>>(
            JsonParser.parseString(error).asJsonObject.get("errors"),
            object : TypeToken<Map<String, List<String>>>() {}.type
        )
    }.getOrNull().orEmpty()

    /** The app's context, for the SMS listener. */
    private object KoinPlatform : KoinComponent {
        fun context(): Context = get()
    }
}
