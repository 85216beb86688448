package wq

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.microsoft.clarity.bq.e as Method
import com.microsoft.clarity.fq.r as LoanPaymentType
import org.koin.core.component.get
import retrofit2.Call
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.dto.PayDefinitionDTO
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import robot.zaimer.ru.network.then
import sq.SelectPaymentMethodPresenter

/**
 * Repaying the loan [loanId] by the sum [amount] within the bounds of [dto] (the server's payment
 * info: least and most payment, balance), by a method the customer picks.
 */
class RepaymentPresenter : SelectPaymentMethodPresenter<RepaymentView>() {

    lateinit var dto: PayDefinitionDTO
    var loanId: Long = 0

    var amount = 0f
    var minAmount = 0f
        private set
    var maxAmount = 0f
        private set

    /** The most that can be paid now. */
    val amountLimit: Float get() = maxAmount

    override fun onFirstViewAttach() {
        minAmount = dto.minSum
        maxAmount = dto.maxSum
        amount = maxAmount
        viewState.setSumBounds(minAmount, maxAmount, minAmount, maxAmount)
        super.onFirstViewAttach()
    }

    override fun methodsCall(): Call<List<PaymentIssueMethodDTO>> = paymentApi.methods("repayment")

    /** The sum was slid or typed: it is kept within the bounds, a sum under the least one is raised to it. */
    fun onAmountChanged() {
        if (amount < minAmount) {
            viewState.showSmallSumDialog(minAmount)
            amount = minAmount
        }
        amount = minOf(amount, maxAmount)
        viewState.showSumAndBalance(amount, dto.balance)
    }

    override fun onPaymentMethodSelected(method: PaymentIssueMethodDTO) {
        when {
            amount < minAmount -> viewState.showSmallSumDialog(minAmount)
            amount < maxAmount -> viewState.showProlongationWarning(amount) { pay(method) }
            else -> pay(method)
        }
    }

    private fun pay(method: PaymentIssueMethodDTO) {
        when (method.paymentMethodName) {
            Method.BALANCE -> viewState.showBalanceConfirmDialog(amount, method)
            Method.CARD -> requestNavigator.navigateTo(Screens.PaymentWeb(loanId, amount.toDouble(),
                if (amount >= maxAmount) LoanPaymentType.CLOSE else LoanPaymentType.PARTIAL))
            Method.SBERBANK_ONLINE -> requestNavigator.navigateTo(Screens.SberbankOnline(loanId))
            Method.BANK -> requestNavigator.navigateTo(Screens.BankRepayment(loanId, method, amount))
            Method.QIWI -> requestNavigator.navigateTo(Screens.QiwiMethods)
            Method.ELECSNET -> requestNavigator.navigateTo(Screens.ElecsnetRepayment)
            Method.CONTACT -> requestNavigator.navigateTo(Screens.ContactRepayment)
            else -> viewState.u(R.string.error_something_went_wrong)
        }
    }

    /** Pays [amount] from the balance; the loan's screen is shown again once the server took it. */
    override fun onBalancePaymentConfirmed(method: PaymentIssueMethodDTO) {
        viewState.M2(true)
        val body = JsonObject().apply { addProperty("loanId", loanId); addProperty("amount", amount) }
        paymentApi.payFromBalance(body).then(get<Gson>(), { errors ->
            viewState.M2(false)
            val message = errors?.values?.flatten()?.firstOrNull()
            if (message != null) viewState.X0(message) else viewState.A2 { onBalancePaymentConfirmed(method) }
        }) {
            viewState.M2(false)
            viewState.u(R.string.payment_balance_success)
            requestNavigator.exit()
        }
    }
}
