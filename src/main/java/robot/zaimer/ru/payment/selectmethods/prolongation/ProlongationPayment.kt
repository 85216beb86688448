package robot.zaimer.ru.payment.selectmethods.prolongation

import com.google.gson.Gson
import com.google.gson.JsonObject
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import robot.zaimer.ru.network.ProlongationSelectApi
import robot.zaimer.ru.network.then
import sq.SelectPaymentMethodPresenter

/**
 * Pays the prolongation of the loan [loanId] by [days] days with [method]: paid from the balance, the prolongation's
 * activation page opens; otherwise the card page for its cost. The server's refusal is shown as its message.
 */
fun SelectPaymentMethodPresenter<*>.payProlongation(loanId: Long, days: Int, method: PaymentIssueMethodDTO) {
    viewState.M2(true)
    val body = JsonObject().apply {
        addProperty("loanId", loanId)
        addProperty("days", days)
        addProperty("paymentMethodName", method.paymentMethodName.name)
    }
    get<ProlongationSelectApi>().pay(body).then(get<Gson>(), { errors ->
        viewState.M2(false)
        val message = errors?.values?.flatten()?.firstOrNull()
        if (message != null) viewState.X0(message) else viewState.A2 { payProlongation(loanId, days, method) }
    }) { result ->
        viewState.M2(false)
        if (result["paid"].asBoolean) requestNavigator.replaceScreen(Screens.ProlongationActivation(loanId))
        else requestNavigator.navigateTo(Screens.PaymentWeb(loanId, result["cost"].asDouble, com.microsoft.clarity.fq.r.PROLONG))
    }
}
