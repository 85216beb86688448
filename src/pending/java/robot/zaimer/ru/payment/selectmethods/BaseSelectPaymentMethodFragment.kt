package robot.zaimer.ru.payment.selectmethods

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment
import b1.AmountFormatter
import cp.BalanceInfoClickListener
import fo.ArgKeys
import hd.ListSource
import org.koin.android.ext.android.get
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.prolongation.canceldiscountdialog.ProlongationCancelDiscountDialog
import robot.zaimer.ru.dto.LoanDTO
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import sq.CancelDiscountCallback
import sq.LoadPaymentMethodsCoroutine
import sq.PaymentMethodAdapter
import sq.SelectPaymentMethodPresenter
import sq.SelectPaymentMethodView
import uo.PaymentType
import vc.CancelDialogListener
import vc.ConfirmBalanceListener

abstract class BaseSelectPaymentMethodFragment<V : SelectPaymentMethodView, P : SelectPaymentMethodPresenter<V>> :
    ABaseRecyclerViewFragment(), SelectPaymentMethodView {

    // Views found by id, kept until the view is destroyed
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Lazy, so a missing loan throws IllegalStateException at first use, not when the fragment is
     * created.
     */
    val loan: LoanDTO
            by lazy { arguments?.getParcelable<LoanDTO?>(ARG_LOAN) ?: error("Use newInstance for start!") }

    /**
     * as? makes a value of another type fail the same way as a missing one.
     */
    private val payType: PaymentType
            by lazy { (arguments?.getSerializable(ARG_PAY_TYPE) as? PaymentType) ?: error("Use newInstance for start!") }

    /**
     * Resolved through Koin when the fragment is constructed, not lazily, so the qualifier must be
     * registered before then.
     */
    val injectedString: String = get(ArgKeys.stringQualifier)

    abstract val presenter: P

    /**
     * Built during construction, before a subclass can initialize presenter. The click lambda
     * reads presenter only when an item is clicked.
     */
    val adapter = PaymentMethodAdapter().apply {
        onItemClick = { item, _ -> presenter.onPaymentMethodSelected(item) }
    }

    final override val layoutId: Int = R.layout.abstract_payment_fragment

    final override fun getEmptyText(): String {
        return getString(R.string.payment_methods_empty_text)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(findCachedView(R.id.toolbar) as Toolbar, true)
        (findCachedView(R.id.balanceInfoDialogButton) as ImageView).setOnClickListener(
            BalanceInfoClickListener(
                this,
                7
            )
        )
        val bottom = findCachedView(R.id.toolbarBottomView) as FrameLayout
        // Runs before the cancel-discount dialog is set up, with the toolbarBottomView frame as
        // the container.
        setupBottomView(bottom)
        initCancelDiscountDialog()
    }

    final override fun getListAdapter(): ListSource = adapter

    abstract fun setupBottomView(bottomView: ViewGroup)

    final override fun setSelectionEnabled(isEnabled: Boolean) {
        adapter.selectionDisabled = !isEnabled
        // -1 means no row is selected. Otherwise only the selected row is redrawn to show the new
        // enabled state.
        if (adapter.selectedPosition != -1) {
            adapter.refreshItem(adapter.selectedPosition)
        }
    }

    final override fun loadPaymentMethods() {
        val currentPresenter = presenter
        currentPresenter.launchTask(block = LoadPaymentMethodsCoroutine(currentPresenter, null))
    }

    private fun initCancelDiscountDialog() {
        // && short-circuits, so payType, which throws when absent, is read only when the flag is
        // true. The dialog shows only for PROLONG or COMMISSION_PROLONG and a non-null
        // destroyDiscountOnProlong.
        if (arguments?.getBoolean(ARG_SHOW_CANCEL_DISCOUNT_DIALOG) == true && payType in listOf(
                PaymentType.PROLONG,
                PaymentType.COMMISSION_PROLONG
            )
        ) {
            val discountDestroyMessage = loan.destroyDiscountOnProlong
            if (discountDestroyMessage != null) {
                val id = loan.loanId
                ProlongationCancelDiscountDialog().also {
                    it.arguments = bundleOf(
                        "key_message" to discountDestroyMessage,
                        "key_loan_id" to id
                    )
                    it.cancelCallback = null
                    it.callback = CancelDiscountCallback(this)
                }.showDialog(childFragmentManager, "ProlongationCancelDiscountDialog")
            }
        }
    }

    final override fun showBalanceConfirmDialog(inputSum: Float, paymentMethod: PaymentIssueMethodDTO) {
        with(AlertDialog.Builder(requireActivityContext())) {
            setMessage(R.string.payment_confirm_dialog_balance_message)
            // The title shows inputSum formatted with the R.string.rur currency text. The positive
            // button hands paymentMethod to ConfirmBalanceListener.
            setTitle(
                getString(
                    R.string.payment_confirm_dialog_balance_title_template,
                    AmountFormatter.formatWithCurrency(inputSum, getString(R.string.rur))
                )
            )
            setPositiveButton(
                R.string.payment_confirm_dialog_balance_positive_button_text,
                ConfirmBalanceListener(this@BaseSelectPaymentMethodFragment, paymentMethod, 2)
            )
            setNegativeButton(
                getString(R.string.cancel_button_text), CancelDialogListener.INSTANCE
            )
        }.create().show()
    }

    /**
     * Returns true only when opened from the cabinet, after navigating back; otherwise false, and
     * null is never returned.
     */
    override fun handleBackPressed(): Boolean? {
        if (arguments?.getBoolean(ARG_ROTE_FROM_CABINET) == true) {
            presenter.requestNavigator.back()
            return true
        }
        return false
    }

    fun showBalanceInfo(text: String) {
        (findCachedView(R.id.balanceInfoView) as TextView).text = text
        (findCachedView(R.id.balanceInfoView) as TextView).visibility = View.VISIBLE
        (findCachedView(R.id.balanceLayout) as LinearLayout).visibility = View.VISIBLE
    }

    fun hideBalanceInfo() {
        (findCachedView(R.id.balanceInfoView) as TextView).let {
            // Hides the text and its container and also clears the text.
            it.text = ""
            it.visibility = View.GONE
        }
        (findCachedView(R.id.balanceLayout) as LinearLayout).visibility = View.GONE
    }

    open fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views of the destroyed hierarchy.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        const val ARG_LOAN = "arg_loan"
        const val ARG_PAY_TYPE = "arg_pay_type"
        const val ARG_ROTE_FROM_CABINET = "arg_route_from_cabinet"
        const val ARG_SHOW_CANCEL_DISCOUNT_DIALOG = "arg_show_cancel_discount_dialog"
    }
}
