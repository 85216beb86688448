package com.microsoft.clarity.pn

import com.google.gson.Gson
import com.microsoft.clarity.bq.e
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then

/**
 * Presenter of a list of issue methods: loads them from the server and keeps them in [p]; each
 * change of [p] redraws the list. [u] is the customer's choice of a method with the text typed
 * for it (a wallet number), handed to the server by [choose].
 */
abstract class a<VIEW : h> : MvpPresenter<VIEW>(), KoinComponent {

    protected val api = get<NewLoanApi>()

    var p: List<PaymentIssueMethodDTO> = emptyList()
        set(value) {
            field = value
            viewState.J0(value, true)
        }

    fun s(): List<PaymentIssueMethodDTO> = p

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        t(false)
    }

    /** Loads the methods; [refresh] keeps which of them are expanded. */
    fun t(refresh: Boolean) {
        viewState.M2(true)
        methodsCall().then(get<Gson>(), { viewState.M2(false); viewState.V3() }) { loaded ->
            viewState.M2(false)
            val expanded = if (refresh) p.filter { it.isExpanded }.map { it.paymentMethodName } else emptyList()
            p = loaded.map { if (it.paymentMethodName in expanded) it.copy(isExpanded = true) else it }
        }
    }

    /** The methods shown: the issue methods of the new loan unless a list of other methods says otherwise. */
    protected open fun methodsCall(): retrofit2.Call<List<PaymentIssueMethodDTO>> = api.methods()

    /** The method [name] was chosen with [value] typed for it. */
    open fun u(name: e, value: String) {
        viewState.M2(true)
        api.chooseMethod(mapOf("method" to name.name, "value" to value)).then(get<Gson>(), { errors ->
            viewState.M2(false)
            val message = errors?.values?.flatten()?.firstOrNull()
            if (message == null) viewState.V3()
            // the card has no field: its word (no card to pay out to) is shown as a message
            else if (name == e.CARD) viewState.X0(message)
            // the server's word on the typed text is shown under the method's field
            else p = p.map { if (it.paymentMethodName == name) it.copy(typedText = value, errorMessage = message) else it }
        }) {
            viewState.M2(false)
            choose(name)
        }
    }

    /** The server took the method [name]. */
    protected abstract fun choose(name: e)
}
