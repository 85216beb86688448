/*
 * Base for payment method selection screens: a list fragment whose adapter, created once per
 * fragment, forwards a tapped method to the subclass's presenter. Subclasses supply the presenter
 * and fill the bottom view. The presenter drives the screen through the SelectPaymentMethodView
 * calls implemented here, such as setSelectionEnabled and showBalanceConfirmDialog. The loan and
 * pay type come from arguments read on first use, along with flags for a cabinet route and for the
 * discount cancel dialog. Loading goes through presenter.launchTask whether it is asked for
 * through loadData or by the discount dialog's callback.
 */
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
import formatting.AmountFormatter
import di.ArgKeys
import org.koin.android.ext.android.get
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.prolongation.canceldiscountdialog.ProlongationCancelDiscountDialog
import robot.zaimer.ru.dto.LoanDTO
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import sq.PaymentMethodAdapter
import sq.SelectPaymentMethodPresenter
import sq.SelectPaymentMethodView
import uo.PaymentType

abstract class BaseSelectPaymentMethodFragment<V : SelectPaymentMethodView, P : SelectPaymentMethodPresenter<V>> :
    ABaseRecyclerViewFragment<PaymentMethodAdapter, PaymentIssueMethodDTO>(), SelectPaymentMethodView {

    // Views found by id, kept until the view is destroyed
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Read on first access, so a missing argument fails with IllegalStateException only when loan
     * is first used.
     */
    val loan: LoanDTO
            by lazy { arguments?.getParcelable<LoanDTO?>(ARG_LOAN) ?: error("Use newInstance for start!") }

    /**
     * A missing value and one that is not a PaymentType both throw.
     */
    private val payType: PaymentType
            by lazy { (arguments?.getSerializable(ARG_PAY_TYPE) as? PaymentType) ?: error("Use newInstance for start!") }

    /**
     * Resolved through Koin while the fragment is being constructed, so the currency qualifier
     * must be registered by then.
     */
    val injectedString: String = get(ArgKeys.currencyQualifier)

    /** The currency sign the sums are shown with. */
    val currency: String get() = injectedString

    abstract val presenter: P

    /**
     * The click lambda reads presenter only when an item is tapped, so the abstract property need
     * not be set while this initializer runs.
     */
    val adapter = PaymentMethodAdapter().apply {
        onItemClick = { item, _ -> presenter.onPaymentMethodSelected(item) }
    }

    final override val layoutResId: Int = R.layout.abstract_payment_fragment

    fun getEmptyText(): String {
        return getString(R.string.payment_methods_empty_text)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(findCachedView(R.id.toolbar) as Toolbar, true)
        (findCachedView(R.id.balanceInfoDialogButton) as ImageView).setOnClickListener {
            AlertDialog.Builder(requireActivity()).setTitle(R.string.payment_balance_info_title)
                .setMessage(R.string.payment_balance_info_text).setPositiveButton(R.string.ok, null).show()
        }
        (findCachedView(R.id.iEmptyView) as? com.microsoft.clarity.re.b)?.text = getEmptyText()
        // toolbarBottomView must be a FrameLayout, and the subclass fills it in setupBottomView.
        val bottom = findCachedView(R.id.toolbarBottomView) as FrameLayout
        setupBottomView(bottom)
        initCancelDiscountDialog()
    }

    final override fun createAdapter(): PaymentMethodAdapter = adapter

    final override fun loadData() = loadPaymentMethods()

    abstract fun setupBottomView(bottomView: ViewGroup)

    /**
     * Only the selected row is redrawn, and -1 means nothing is selected, so then nothing is
     * refreshed. Example: with position 3 selected, disabling sets selectionDisabled to true and
     * refreshes row 3 alone.
     */
    final override fun setSelectionEnabled(isEnabled: Boolean) {
        adapter.selectionDisabled = !isEnabled
        if (adapter.selectedPosition != -1) {
            adapter.refreshItem(adapter.selectedPosition)
        }
    }

    final override fun loadPaymentMethods() {
        presenter.launchTask(block = { presenter.loadPaymentMethods() })
    }

    private fun initCancelDiscountDialog() {
        // The dialog needs the flag set and a PROLONG or COMMISSION_PROLONG pay type. Since &&
        // stops early, payType is read, and may throw, only when the flag is true.
        if (arguments?.getBoolean(ARG_SHOW_CANCEL_DISCOUNT_DIALOG) == true && payType in listOf(
                PaymentType.PROLONG,
                PaymentType.COMMISSION_PROLONG
            )
        ) {
            val discountDestroyMessage = loan.destroyDiscountOnProlong
            // A loan without a destroyDiscountOnProlong message gets no dialog.
            if (discountDestroyMessage != null) {
                val id = loan.id
                // Looking up by tag stops a dialog the child manager restored from being shown a
                // second time.
                val shown = childFragmentManager.findFragmentByTag("ProlongationCancelDiscountDialog") as? ProlongationCancelDiscountDialog
                if (shown != null) {
                    // A dialog restored with the view gets its reload callback back
                    shown.cancelCallback = null
                    shown.callback = { loadPaymentMethods() }
                } else ProlongationCancelDiscountDialog().also {
                    // The dialog receives the message and the loan id under key_message and
                    // key_loan_id.
                    it.arguments = bundleOf(
                        "key_message" to discountDestroyMessage,
                        "key_loan_id" to id
                    )
                    it.cancelCallback = null
                    // Once the discount is given up, the ways to pay load again
                    it.callback = { loadPaymentMethods() }
                }.showDialog(childFragmentManager, "ProlongationCancelDiscountDialog")
            }
        }
    }

    final override fun showBalanceConfirmDialog(inputSum: Float, paymentMethod: PaymentIssueMethodDTO) {
        with(AlertDialog.Builder(requireActivity())) {
            setMessage(R.string.payment_confirm_dialog_balance_message)
            // The title shows inputSum formatted with the R.string.rur currency text. The positive
            // button hands paymentMethod to the presenter.
            setTitle(
                getString(
                    R.string.payment_confirm_dialog_balance_title_template,
                    AmountFormatter.formatMoney(inputSum, getString(R.string.rur))
                )
            )
            setPositiveButton(
                R.string.payment_confirm_dialog_balance_positive_button_text,
                { _, _ -> presenter.onBalancePaymentConfirmed(paymentMethod) }
            )
            // Cancelling only dismisses the dialog, and the presenter is told nothing.
            setNegativeButton(
                getString(R.string.cancel_button_text)) { dialog, _ -> dialog.dismiss() }
        }.create().show()
    }

    /**
     * Returns true only when ARG_ROTE_FROM_CABINET is true, after the presenter's requestNavigator
     * exits. A false flag or missing arguments give false.
     */
    override fun onBackPressed(): Boolean? {
        if (arguments?.getBoolean(ARG_ROTE_FROM_CABINET) == true) {
            presenter.requestNavigator.exit()
            return true
        }
        return false
    }

    fun showBalanceInfo(text: String) {
        (findCachedView(R.id.balanceInfoView) as TextView).text = text
        (findCachedView(R.id.balanceInfoView) as TextView).visibility = View.VISIBLE
        (findCachedView(R.id.balanceLayout) as LinearLayout).visibility = View.VISIBLE
    }

    /**
     * Besides hiding both views it also empties the text, so showBalanceInfo sets the text again
     * each time.
     */
    fun hideBalanceInfo() {
        (findCachedView(R.id.balanceInfoView) as TextView).let {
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
        // Drops cached views so a recreated view is never served views from the destroyed one.
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        /**
         * ARG_LOAN holds a parcelable LoanDTO and ARG_PAY_TYPE a serializable PaymentType.
         * ARG_ROTE_FROM_CABINET and ARG_SHOW_CANCEL_DISCOUNT_DIALOG are Booleans that read as
         * false when absent.
         */
        const val ARG_LOAN = "arg_loan"
        const val ARG_PAY_TYPE = "arg_pay_type"
        const val ARG_ROTE_FROM_CABINET = "arg_route_from_cabinet"
        const val ARG_SHOW_CANCEL_DISCOUNT_DIALOG = "arg_show_cancel_discount_dialog"
    }
}
