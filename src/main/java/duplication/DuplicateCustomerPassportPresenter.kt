package duplication

import androidx.core.os.bundleOf
import customer.CustomerPassport
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.PassportApi

/**
 * The duplicate-customer flow's passport: the one the server refused as another customer's.
 * OK (it is the customer's own) goes on to logging in or recovering that account; Change leaves
 * the flow back to the passport form.
 */
class DuplicateCustomerPassportPresenter : MvpPresenter<DuplicateCustomerPassportView>(), KoinComponent {
    private val api: PassportApi = get()

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        api.duplicatePassport().enqueue(object : Callback<CustomerPassport> {
            override fun onResponse(call: Call<CustomerPassport>, response: Response<CustomerPassport>) {
                viewState.M2(false)
                response.body()?.let { viewState.showPassportData(it) } ?: viewState.P3 { load() }
            }

            override fun onFailure(call: Call<CustomerPassport>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }

    fun onOkClicked() {
        get<com.microsoft.clarity.es.d>().router
            .navigateTo(Screens.DuplicateCustomerActions(bundleOf("KEY_ERROR_CODE" to "registration_passport_exist")))
    }

    fun onChangeClicked() {
        get<com.microsoft.clarity.bs.f>().exit()
    }
}
