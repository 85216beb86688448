package vq

import com.microsoft.clarity.ao.LoansTab
import com.microsoft.clarity.vr.backToCabinet
import finance.robo.android.robowebview.dto.RedirectUrlDTO
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.PaymentApi

/**
 * Activation of the paid prolongation of the loan [loanId] on the backend's page: opens the page
 * the backend gives and goes back to the cabinet once the page reaches one of its back URLs.
 */
class ProlongationActivationPresenter(private val loanId: Long) : com.microsoft.clarity.vh.a<ProlongationActivationView>(), KoinComponent {

    private val api: PaymentApi = get()

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        api.prolongationActivation(loanId).enqueue(object : Callback<RedirectUrlDTO> {
            override fun onResponse(call: Call<RedirectUrlDTO>, response: Response<RedirectUrlDTO>) {
                viewState.M2(false)
                viewState.n2(response.body() ?: return viewState.P3 { load() })
            }

            override fun onFailure(call: Call<RedirectUrlDTO>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }

    /** Saved views of the page's screen: none are kept. */
    fun bindViews(root: android.view.View) = Unit

    override fun onBackUrl(redirectDTO: RedirectUrlDTO, url: String) = exit()

    /** Back to the cabinet, where the loans tab opens the customer's step anew, as after a payment. */
    fun exit() {
        backToCabinet()
        LoansTab.reload(failed = {}, noScreen = {})
    }
}
