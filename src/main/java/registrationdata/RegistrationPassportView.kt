package registrationdata

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.registration.esia.data.EsiaClientFullInfoDTO

/**
 * The older registration passport screen (RegistrationPassportDataFragment): the passport screen's
 * calls of the shared passport presenter under this screen's own names.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RegistrationPassportView : com.microsoft.clarity.qs.k {
    /** Enables or disables save. */
    fun setActionEnabled(enable: Boolean)

    /** Hides the ESIA notice and unlocks the fields. */
    fun hideEsiaDetachNotice()

    /** Fills the name and passport from ESIA. */
    fun fillFromEsia(esiaClientFullInfo: EsiaClientFullInfoDTO)

    /** Tells that the data came from ESIA for [firstName] [midleName]. */
    fun showEsiaDetachNotice(firstName: String, midleName: String)

    override fun R2(esiaClientFullInfo: EsiaClientFullInfoDTO) = fillFromEsia(esiaClientFullInfo)

    override fun D(firstName: String, midleName: String) = showEsiaDetachNotice(firstName, midleName)

    override fun L(enabled: Boolean) = setActionEnabled(enabled)
}
