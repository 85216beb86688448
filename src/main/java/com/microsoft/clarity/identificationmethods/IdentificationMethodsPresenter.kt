package com.microsoft.clarity.identificationmethods

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.dto.IdentificationMethodTypeDTO
import robot.zaimer.ru.dto3.IdentificationMethodDTO
import robot.zaimer.ru.dto3.IdentificationMethodExtDTO
import robot.zaimer.ru.milestone.entity.CabinetMilestone
import robot.zaimer.ru.network.IdentificationChoiceDTO
import robot.zaimer.ru.network.ScoringApi
import ru.terrakok.cicerone.Router
import scoring.then

/**
 * The identification methods the backend offers. ESIA opens the portal's page; SMART the photo-ID flow; SNILS, once the
 * customer agrees to the check, goes on to identification by SNILS and an SMS code.
 */
class IdentificationMethodsPresenter : MvpPresenter<IdentificationMethodsCommands>(), KoinComponent {

    private val api: ScoringApi by inject()
    private val router: Router by inject()

    /** The methods shown; a change shows at once. */
    var methods: List<IdentificationMethodDTO> = emptyList()
        set(value) {
            field = value
            viewState.J0(value, false)
        }

    override fun onFirstViewAttach() = loadMethods()

    fun loadMethods() {
        viewState.M2(true)
        api.identificationMethods().then({ _, _ -> viewState.M2(false); viewState.A2 { loadMethods() } }) {
            viewState.M2(false)
            methods = it.orEmpty()
        }
    }

    fun selectMethod(method: IdentificationMethodDTO) {
        val snils = method.extended as? IdentificationMethodExtDTO.IdentificationMethodSnilsExtDTO
        when {
            method.type == SNILS && snils?.errorText != null -> viewState.showSnilsClosedDialog()
            method.type == SNILS -> if (snils?.buttonEnabled == true) checkSnils(snils.snilsNumber)
            // photos of the documents: the photo-ID flow
            method.type == PHOTO -> choose(PHOTO) { router.navigateTo(Screens.PhotoId) }
            else -> choose(method.type) { url ->
                url?.let { router.navigateTo(Screens.EsiaIdentification(it)) }
            }
        }
    }

    /** SNILS with the customer's consent: identification by SNILS and an SMS code. */
    fun checkSnils(number: String) = choose(SNILS) { router.navigateTo(Screens.SnilsId) }

    private fun choose(type: Int, then: (url: String?) -> Unit) {
        viewState.M2(true)
        api.chooseIdentificationMethod(IdentificationChoiceDTO(type)).then({ code, _ ->
            viewState.M2(false)
            if (code == 409) viewState.showSnilsClosedDialog() else viewState.A2 { choose(type, then) }
        }) {
            viewState.M2(false)
            then(it?.get("url")?.asString)
        }
    }

    /** Leaves identification for the main screen ([animate] is the navigator's, which has no animations). */
    fun navigateToMainMenu(@Suppress("UNUSED_PARAMETER") animate: Boolean) {
        Screens.forMilestone(CabinetMilestone)?.let { router.newRootScreen(it) } ?: router.exit()
    }

    companion object {
        val SNILS = IdentificationMethodTypeDTO.SNILS.ordinal + 1
        val PHOTO = IdentificationMethodTypeDTO.SMART.ordinal + 1
    }
}
