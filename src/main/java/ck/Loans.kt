package ck

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import formatting.AmountFormatter
import java.util.Date
import moxy.MvpPresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import qm.LoansType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.LoansFragment
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.dto.LoanDTO
import robot.zaimer.ru.network.CabinetApi
import robot.zaimer.ru.network.LoansPage
import ru.terrakok.cicerone.Router
import vo.LoanStatusDTO

/** The older loans list: the customer's active loans or their history, page by page. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface LoansView : com.microsoft.clarity.yd.i {
    /** The loans loaded so far (all pages up to [page]); [hasMore] when the server has more. */
    fun onLoansLoaded(data: List<LoanDTO>, page: Int, pageSize: Int, hasMore: Boolean)

    /** The customer's last application was declined; a new one is possible after [untilDate]. */
    fun showDeclinedState(untilDate: Date)

    /** [isBlackListBlockError]: the customer is blocked, so help with the debt is offered instead of a retry. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoadingError(isBlackListBlockError: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoanDetails(loanDTO: LoanDTO, isRouteFromCabinet: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openHelpWithDebt()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCancelDiscountDialog(message: String, loanId: Long, onAfterCancelDiscount: () -> Unit)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun refreshLoans()
}

/** What a loan's row asks of the list: prolong, help with an overdue debt, the next page. */
interface LoansItemHandler {
    fun onProlongClick(loan: LoanDTO)
    fun onHelpWithDebtClick(loan: LoanDTO)
    fun onLoadMore()
}

/** Loads the loans of [loansType] (all when null) from the server, [PAGE_SIZE] a page. */
class LoansPresenter(private val loansType: LoansType?) : MvpPresenter<LoansView>(), KoinComponent {

    private val loans = mutableListOf<LoanDTO>()
    private var page = -1
    private var hasMore = false
    private var loading = false

    val itemHandler = object : LoansItemHandler {
        override fun onProlongClick(loan: LoanDTO) = prolong(loan)
        override fun onHelpWithDebtClick(loan: LoanDTO) = viewState.openHelpWithDebt()
        override fun onLoadMore() {
            if (hasMore) loadPage(page + 1)
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadLoans(false)
    }

    /** Loads the first page; [refresh] drops what was loaded, else a loaded list stays. */
    fun loadLoans(refresh: Boolean) {
        if (refresh || page < 0) loadPage(0)
    }

    private fun loadPage(next: Int) {
        if (loading) return
        loading = true
        // The next pages load under the list, without the screen's progress
        if (next == 0) viewState.M2(true)
        get<CabinetApi>().loans(loansType?.name, next, PAGE_SIZE).enqueue(object : Callback<LoansPage> {
            override fun onResponse(call: Call<LoansPage>, response: Response<LoansPage>) {
                done()
                val body = response.body()?.takeIf { response.isSuccessful }
                    ?: return viewState.showLoadingError(response.code() == 403)
                if (next == 0) loans.clear()
                loans += body.items.orEmpty()
                page = next
                hasMore = body.hasMore
                viewState.onLoansLoaded(loans.toList(), next, PAGE_SIZE, body.hasMore)
                body.declinedUntil?.let { viewState.showDeclinedState(it) }
            }

            override fun onFailure(call: Call<LoansPage>, t: Throwable) {
                done()
                viewState.showLoadingError(false)
            }
        })
    }

    private fun done() {
        loading = false
        viewState.M2(false)
    }

    /** A loan that can be repaid or prolonged opens its hint; any other its details. */
    fun onLoanClick(loan: LoanDTO) =
        if (loan.isAllowedPay || loan.isAllowedProlong) viewState.showLoanDetails(loan, true) else onDetailsClick(loan)

    fun onDetailsClick(loan: LoanDTO) = get<Router>().navigateTo(Screens.LoanDetails(loan.id))

    /** "Write us" from the help-with-debt dialog: the support chat. */
    fun onWriteUs() = get<Router>().navigateTo(Screens.Assistant(get<Context>().getString(R.string.verbox_support_tab_id)))

    private fun prolong(loan: LoanDTO) {
        val message = loan.destroyDiscountOnProlong
        if (message != null) viewState.showCancelDiscountDialog(message, loan.id) { openProlongation(loan) } else openProlongation(loan)
    }

    private fun openProlongation(loan: LoanDTO) = get<Router>().navigateTo(loanhint.prolongationScreen(loan, true))

    companion object {
        const val PAGE_SIZE = 20
    }
}

/** A tap on a loan's row. */
class LoanItemListener(private val fragment: LoansFragment) : (LoanDTO) -> Unit {
    override fun invoke(loan: LoanDTO) = fragment.loansPresenter.onLoanClick(loan)
}

/** A tap on a loan's "details". */
class LoanDetailsListener(private val fragment: LoansFragment) : (LoanDTO) -> Unit {
    override fun invoke(loan: LoanDTO) = fragment.loansPresenter.onDetailsClick(loan)
}

/** The loading error's action: loads again, or for a blocked customer offers help with the debt. */
class RetryListener(private val isBlackListBlockError: Boolean, private val view: LoansView) : View.OnClickListener {
    override fun onClick(v: View?) = if (isBlackListBlockError) view.openHelpWithDebt() else view.refreshLoans()
}

/**
 * The loans' rows: amount, status and date; active loans ([isActiveLoans]) show the debt to pay
 * and the prolong and help-with-debt buttons where they apply. The last row asks for the next
 * page while [hasMore].
 */
class LoansAdapter : recycler.ListAdapter<LoanDTO>() {
    var isActiveLoans = false
    var hasMore = false
    var itemListener: ((LoanDTO) -> Unit)? = null
    var detailsListener: ((LoanDTO) -> Unit)? = null
    var itemHandler: LoansItemHandler? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_loans_loan, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val loan = items[position]
        val view = holder.itemView
        val context = view.context
        val rur = context.getString(R.string.rur)
        view.findViewById<TextView>(R.id.textAmount).text = if (isActiveLoans)
            context.getString(R.string.loans_item_debt, AmountFormatter.formatMoney(loan.debt?.closeCost?.sum ?: 0f, rur))
        else AmountFormatter.formatMoney(loan.creditAmount, rur)
        view.findViewById<TextView>(R.id.textStatus).text = when (loan.status) {
            LoanStatusDTO.IN_PROCESS -> context.getString(R.string.loans_item_status_in_process)
            LoanStatusDTO.ACTIVE -> context.getString(R.string.loans_item_status_active)
            LoanStatusDTO.EXPIRED -> context.getString(R.string.loans_item_status_expired, AmountFormatter.formatDays(loan.overdueDays, context))
            LoanStatusDTO.CLOSED -> context.getString(R.string.loans_item_status_closed)
        }
        view.findViewById<TextView>(R.id.textDate).text = if (loan.status == LoanStatusDTO.CLOSED)
            context.getString(R.string.loans_item_closed_date, AmountFormatter.formatDate(loan.factDate))
        else context.getString(R.string.loans_item_back_date, AmountFormatter.formatDate(loan.backDate))
        view.setOnClickListener { itemListener?.invoke(loan) }
        view.findViewById<Button>(R.id.buttonDetails).setOnClickListener { detailsListener?.invoke(loan) }
        view.findViewById<Button>(R.id.buttonProlong).apply {
            visibility = if (isActiveLoans && loan.isAllowedProlong) View.VISIBLE else View.GONE
            setOnClickListener { itemHandler?.onProlongClick(loan) }
        }
        view.findViewById<Button>(R.id.buttonHelpWithDebt).apply {
            visibility = if (isActiveLoans && loan.overdueDays > 0) View.VISIBLE else View.GONE
            setOnClickListener { itemHandler?.onHelpWithDebtClick(loan) }
        }
        if (position == items.lastIndex && hasMore) itemHandler?.onLoadMore()
    }
}
