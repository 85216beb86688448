package sq

import android.util.Log
import com.google.gson.Gson
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import robot.zaimer.ru.network.PaymentApi
import robot.zaimer.ru.network.then
import ru.terrakok.cicerone.Router

/**
 * Presenter of a screen that picks the way to pay: loads the methods from the server and shows
 * them; the subclass decides what a chosen method does.
 */
abstract class SelectPaymentMethodPresenter<V : SelectPaymentMethodView> : MvpPresenter<V>(), KoinComponent {

    /** The app's router, on which these screens were opened and the payment screens open. */
    val requestNavigator: Router = get()

    protected val paymentApi: PaymentApi = get()

    val view: V get() = viewState

    var methods: List<PaymentIssueMethodDTO> = emptyList()
        private set

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        launchTask { loadPaymentMethods() }
    }

    /** Runs [block]; a failure shows the error with a retry of the same block. */
    fun launchTask(block: () -> Unit) {
        try {
            block()
        } catch (e: RuntimeException) {
            Log.e("SelectPaymentMethod", "task failed", e)
            viewState.M2(false)
            viewState.P3 { launchTask(block) }
        }
    }

    /** The methods of this payment, from the server. */
    protected abstract fun methodsCall(): Call<List<PaymentIssueMethodDTO>>

    fun loadPaymentMethods() {
        viewState.M2(true)
        methodsCall().then(get<Gson>(), { viewState.M2(false); viewState.A2 { viewState.loadPaymentMethods() } }) { loaded ->
            viewState.M2(false)
            methods = loaded
            viewState.J0(loaded, false)
        }
    }

    /** The customer chose [method]. */
    abstract fun onPaymentMethodSelected(method: PaymentIssueMethodDTO)

    /** The customer said yes to paying from the balance by [method]. */
    abstract fun onBalancePaymentConfirmed(method: PaymentIssueMethodDTO)

    /** An analytics event of this screen. */
    fun logEvent(name: String) {
        Log.i("Analytics", name)
    }
}
