package registrationdata

/**
 * The older registration passport screen's presenter: saves as the registration passport screen
 * does; a customer registered through ESIA gets the passport ESIA gave, with the notice that offers
 * to fill it in by hand.
 */
class RegistrationPassportPresenter : com.microsoft.clarity.os.b<RegistrationPassportView>() {

    override fun onFirstViewAttach() {
        viewState.setActionEnabled(true)
        e {
            val esia = try { api.esiaPassport().takeIf { it.isSuccessful }?.body() } catch (e: Exception) { null }
            esia?.let { viewState.fillFromEsia(it); viewState.showEsiaDetachNotice(it.firstName, it.middleName.orEmpty()) }
        }
    }
}
