package com.microsoft.clarity.us

import android.os.Bundle
import com.google.gson.Gson
import finance.robo.android.core.ui.validatable.InputEditText
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.RegistrationApi
import robot.zaimer.ru.network.details
import robot.zaimer.ru.registration.dto.PotentialCustomerDTO
import robot.zaimer.ru.registration.esia.data.EsiaClientInfoDTO
import robot.zaimer.ru.registration.profile.DetailsValidationErrorDto

/**
 * The registration profile: checks the phone and e-mail by their rules, registers the potential
 * customer (the server sends the SMS code) and opens the code screen; field errors from the server
 * or from the code screen show on their fields.
 */
class o : MvpPresenter<u>(), KoinComponent, com.microsoft.clarity.ed.e {

    override val presenterScope = MainScope()

    private val api: RegistrationApi = get()
    private val router: com.microsoft.clarity.bs.f = get()

    private var inputs: List<InputEditText> = emptyList()
    private var agreed = false

    /** The customer's name as ESIA gave it, sent with the profile. */
    private var esiaClient: EsiaClientInfoDTO? = null

    override fun onFirstViewAttach() {
        viewState.setPassportLayoutVisible(false)
        viewState.setEsiaRegistrationVisible(true)
    }

    /** The phone and e-mail fields of the current view. */
    fun n(phone: InputEditText, email: InputEditText) {
        inputs = listOf(phone, email)
        viewState.setAgreementChecked(agreed)
        viewState.setContinueEnabled(agreed)
    }

    fun onAgreementCheckedChanged(checked: Boolean) {
        agreed = checked
        viewState.setContinueEnabled(checked)
    }

    fun onPassportCheckedChanged(checked: Boolean) = Unit

    /** "Have an account": the customer logs in instead (the login screen is joined by the integrator). */
    fun onLoginClicked() {
        Screens.registrationLogin?.let { get<ru.terrakok.cicerone.Router>().newRootScreen(it) }
    }

    fun onContinueClicked() {
        // Every field is checked, so each bad one shows its error
        if (!inputs.map { it.a() }.all { it }) return
        val (phone, email) = inputs.map { it.validationInput }
        val client = esiaClient
        val customer = PotentialCustomerDTO(
            client?.firstName.orEmpty(), client?.lastName.orEmpty(), client?.middleName.orEmpty(),
            phone.filter { it.isDigit() }, email, agreed, client?.uuid.orEmpty(), 0, 0
        )
        viewState.M2(true)
        e {
            val response = try {
                api.potentialCustomer(customer)
            } catch (e: Exception) {
                viewState.M2(false)
                viewState.A2 { onContinueClicked() }
                return@e
            }
            viewState.M2(false)
            val info = response.body()
            when {
                info != null -> router.navigateTo(Screens.RegistrationOtpCode(info))
                response.code() == 409 -> router.navigateTo(Screens.DuplicateCustomerPhone(inputs.first().validationInput))
                response.code() == 422 -> viewState.c3(response.details(get<Gson>()))
                else -> viewState.P3 { onContinueClicked() }
            }
        }
    }

    /** The code screen sent back field errors of the profile. */
    fun onDetailsValidationErrorRequested(requestKey: String, result: Bundle) {
        @Suppress("DEPRECATION")
        result.getParcelable<DetailsValidationErrorDto>(requestKey)?.let { viewState.c3(it.details) }
    }

    /** The location dialog closed; nothing on this screen waits for it. */
    fun onDataCollectSuccess(requestKey: String, result: Bundle) = Unit

    /** Registration through ESIA. */
    fun onRegistrationForm() {
        Screens.registrationEsia?.let { router.navigateTo(it) }
    }

    /** ESIA gave the customer's [client] info. */
    fun onEsiaRegistered(client: EsiaClientInfoDTO) {
        esiaClient = client
        viewState.showEsiaRegistrationSuccess(client.firstName, client.middleName)
    }

    override fun onDestroy() {
        presenterScope.cancel()
    }
}
