/*
 * Runs the SNILS step of registration. It asks the server whether the number is required, then
 * either saves the digits typed into the bound field or skips. After either call succeeds, it
 * fetches the customer's milestone and makes that screen the new root. Every server step calls
 * M2(true) before it and M2(false) after it, and on failure hands A2 or P3 a lambda that repeats
 * the same step.
 */
package snilsregistration

import com.google.gson.Gson
import com.google.gson.JsonObject
import finance.robo.android.core.ui.validatable.InputEditText
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.BaseUrl
import robot.zaimer.ru.network.RegistrationApi
import robot.zaimer.ru.network.RegistrationSnilsApi
import robot.zaimer.ru.network.details
import ru.terrakok.cicerone.Router

/**
 * The SNILS number during registration: the server says whether it is required; the number sent
 * (the server checks it) or skipped where optional opens the customer's next step. Other methods
 * open the identification methods, the service points link their page.
 */
class RegistrationSnilsPresenter : MvpPresenter<RegistrationSnilsView>(), KoinComponent, com.microsoft.clarity.ed.e {

    /**
     * One main-thread scope per presenter, cancelled in onDestroy.
     */
    override val presenterScope = MainScope()

    private val api: RegistrationSnilsApi = get()

    private var snilsInput: InputEditText? = null

    override fun onFirstViewAttach() = loadStatus()

    private fun loadStatus() {
        viewState.M2(true)
        e {
            val status = try { api.snilsStatus().body() } catch (e: Exception) { null }
            viewState.M2(false)
            // A thrown exception and an empty body both end up as null here and get a retry.
            // Otherwise the number counts as optional unless "required" is exactly true, so a
            // missing key shows the hint.
            if (status == null) viewState.A2 { loadStatus() }
            else viewState.setChanceHintVisible(status.get("required")?.asBoolean != true)
        }
    }

    fun bindViews(snils: InputEditText) {
        snilsInput = snils
    }

    fun onContinueClicked() {
        // Only digits are kept, so "123-456-789 01" becomes "12345678901". With no bound field the
        // text is "null", which filters to empty and shows the empty-text error.
        val snils = snilsInput?.text.toString().filter { it.isDigit() }
        if (snils.isEmpty()) return viewState.showSnilsErrorRes(R.string.validation_error_empty_text)
        send { api.saveSnils(mapOf("snils" to snils)) }
    }

    fun onSkipClicked() = send { api.skipSnils() }

    private fun send(call: suspend () -> Response<JsonObject>) {
        viewState.M2(true)
        e {
            val response = try {
                call()
            } catch (e: Exception) {
                viewState.M2(false)
                viewState.A2 { send(call) }
                return@e
            }
            // On success M2 is not reset here. openMilestone calls M2(false) once the next screen
            // is known.
            if (response.isSuccessful) openMilestone()
            else {
                viewState.M2(false)
                viewState.showFieldErrors(response.details(get<Gson>()))
            }
        }
    }

    /** Opens the screen of the customer's next step. */
    private fun openMilestone() {
        e {
            val screen = try {
                get<RegistrationApi>().milestone().body()?.let { Screens.forMilestone(it) }
            } catch (e: Exception) {
                null
            }
            viewState.M2(false)
            // The retry calls M2(true) itself, because openMilestone never does.
            screen?.let { get<Router>().newRootScreen(it) } ?: viewState.P3 { viewState.M2(true); openMilestone() }
        }
    }

    fun onOtherMethodsClicked() = get<Router>().navigateTo(Screens.IdentificationMethods)

    fun onServicePointsLinkClicked() = get<Router>().navigateTo(Screens.Web("${get<BaseUrl>().current()}service-points"))

    override fun onDestroy() {
        presenterScope.cancel()
    }
}
