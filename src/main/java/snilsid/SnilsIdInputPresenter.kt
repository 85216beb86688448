package snilsid

import com.google.gson.JsonParser
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.ScoringApi
import robot.zaimer.ru.network.SnilsDTO
import scoring.then

/** Sends the SMS code for the SNILS number entered and opens the code's input. */
class SnilsIdInputPresenter : MvpPresenter<SnilsIdInputView>(), KoinComponent {
    private val api: ScoringApi by inject()
    private val flow: SnilsIdFlowPresenter by inject()

    /** [number] as typed, with the mask's dashes and space. */
    fun sentCodeClick(number: String) {
        viewState.hideSnilsError()
        val snils = number.filter { it.isDigit() }
        if (snils.length != SNILS_LENGTH) return viewState.u(R.string.identification_snils_hint)
        viewState.M2(true)
        api.sendSnilsCode(SnilsDTO(snils)).then({ code, error ->
            viewState.M2(false)
            if (code == 422) viewState.X0(message(error)) else viewState.A2 { sentCodeClick(number) }
        }) { sent ->
            viewState.M2(false)
            flow.router.navigateTo(Screens.SnilsIdSmsCode(snils, sent?.timeout ?: 0))
        }
    }

    fun snilsInfoClick() = viewState.u(R.string.identification_snils_info_text)

    companion object {
        const val SNILS_LENGTH = 11

        /** The backend's message of a refused request. */
        fun message(error: String?): String =
            runCatching { JsonParser.parseString(error).asJsonObject.get("message").asString }.getOrDefault("")
    }
}
