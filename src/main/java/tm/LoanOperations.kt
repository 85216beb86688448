/*
 * Loads a loan's operations and lists them. The presenter passes the list to J0, or reports an
 * error when the call fails or brings no usable body. The adapter fills each row with the
 * operation's kind, date and amount. byUserAction is passed through unchanged to both J0 and
 * showLoadingError. RetryAdapterSource only holds a retry callback that its owner sets.
 */
package tm

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Locale
import moxy.MvpPresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R
import robot.zaimer.ru.dto3.PaymentHistoryDTO
import robot.zaimer.ru.network.CabinetApi

/** The operations of a loan: its issue, payments and prolongations. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface LoanOperationsView : com.microsoft.clarity.yd.i, com.microsoft.clarity.se.c<PaymentHistoryDTO> {
    /** The operations could not be loaded; [retry] when the load was the user's. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoadingError(retry: Boolean)
}

/** Loads a loan's operations. */
class LoanOperationsPresenter : MvpPresenter<LoanOperationsView>(), KoinComponent {
    fun loadOperations(loanId: Long, byUserAction: Boolean) {
        viewState.M2(true)
        // The call runs asynchronously through Retrofit's enqueue. Both callbacks call M2(false),
        // so each M2(true) here is matched whichever way the call ends.
        get<CabinetApi>().operations(loanId).enqueue(object : Callback<List<PaymentHistoryDTO>> {
            override fun onResponse(call: Call<List<PaymentHistoryDTO>>, response: Response<List<PaymentHistoryDTO>>) {
                viewState.M2(false)
                // A null body and an unsuccessful status both fall through to showLoadingError,
                // with the same flag J0 would have received.
                response.body()?.takeIf { response.isSuccessful }?.let { viewState.J0(it, byUserAction) }
                    ?: viewState.showLoadingError(byUserAction)
            }

            // Network and conversion failures take the same error path as an unusable response.
            override fun onFailure(call: Call<List<PaymentHistoryDTO>>, t: Throwable) {
                viewState.M2(false)
                viewState.showLoadingError(byUserAction)
            }
        })
    }
}

/** The list's source of a reload: its retry runs [onRetry]. */
class RetryAdapterSource {
    /**
     * Null until set, and retry then does nothing.
     */
    var onRetry: (() -> Unit)? = null

    fun retry() {
        onRetry?.invoke()
    }
}

/** The operations, each with its kind, date and amount. */
class OperationsAdapter : com.microsoft.clarity.se.b<PaymentHistoryDTO>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_history, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        // Only ISSUE and PROLONGATION get their own label. Every other type, null included, is
        // shown as a payment.
        view.findViewById<TextView>(R.id.textType).setText(
            when (item.type) {
                com.microsoft.clarity.cq.m.ISSUE -> R.string.payment_history_issue
                com.microsoft.clarity.cq.m.PROLONGATION -> R.string.payment_history_prolongation
                else -> R.string.payment_history_payment
            }
        )
        // Day.month.year in a Russian locale. A null date leaves the field empty rather than
        // showing "null", and a new formatter is built on each bind.
        view.findViewById<TextView>(R.id.textDate).text =
            item.date?.let { SimpleDateFormat("dd.MM.yyyy", Locale("ru")).format(it) }.orEmpty()
        // A null amount leaves the field empty. Otherwise c0.e receives the amount and the
        // R.string.rur text.
        view.findViewById<TextView>(R.id.textAmount).text =
            item.amount?.let { com.microsoft.clarity.h6.c0.e(it, view.context.getString(R.string.rur)) }.orEmpty()
    }
}
