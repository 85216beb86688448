/*
 * Bank repayment screen acting as the Moxy view of RepaymentPresenter. Once its view exists, it
 * reads the loan id, payment method and sum from its arguments and asks the presenter for an
 * invoice. The presenter answers through showPaymentInvoice, which fills the requisites list and
 * wires the PDF button to loadDocument; setLoadPdfEnabled and showDocumentReady are the other
 * callbacks it implements. Views come through a findViewById cache that onDestroyView empties.
 */
package robot.zaimer.ru.payment.payments.bank

import finance.robo.android.documents.ui.openDocument
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.core.base.AFragment
import kp.RequisitesAdapter
import moxy.presenter.InjectPresenter
import nq.RepaymentPresenter
import nq.RepaymentView
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.PaymentInvoiceDTO
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

class BankRepaymentFragment : AFragment(), RepaymentView {

    /**
     * lateinit, so reading it before Moxy injects it throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: RepaymentPresenter

    // Views found by id, kept until the view is destroyed
    private val viewCache = LinkedHashMap<Int, View>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(findCachedView(R.id.toolbar) as Toolbar, true)
        with(findCachedView(R.id.requisitesList) as RecyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
        }
        // With no arguments nothing is requested, and the list is left without an adapter.
        arguments?.let { bundle ->
            bundle.run {
                // Moxy assigns the presenter before onViewCreated; a recreated view loads the invoice again.
                val loan = getLong(ARG_LOAN)
                // A missing payment method throws IllegalStateException. A missing loan id or sum
                // reads as 0, the getLong and getFloat default.
                val paymentMethod =
                    getParcelable<PaymentIssueMethodDTO>(ARG_PAYMENT_METHOD) ?: error("Payment method not set")
                val sum = getFloat(ARG_SELECTED_SUM)
                presenter.loadInvoice(loan, paymentMethod, sum)
            }
        }
    }

    /**
     * Each call replaces both the adapter and the click listener, so the button loads the document
     * of the latest invoice. The single requisites object is shown as a one-row list.
     */
    override fun showPaymentInvoice(paymentInvoice: PaymentInvoiceDTO) {
        (findCachedView(R.id.loadPdf) as Button).setOnClickListener { presenter.loadDocument(paymentInvoice.document) }
        with(findCachedView(R.id.requisitesList) as RecyclerView) {
            adapter = RequisitesAdapter(listOf(paymentInvoice.requisites))
        }
    }

    override fun showDocumentReady(documentPath: String, fileName: String?, mimeType: String?) {
        // The message fills the success template with fileName, and the trailing block opens the
        // file at documentPath with its MIME type.
        K3(
            getString(
                R.string.documents_loading_success_template,
                fileName
            ),
            getString(R.string.documents_open_button_text)
        ) {
            openDocument(documentPath, null, mimeType)
        }
    }

    override fun setLoadPdfEnabled(enabled: Boolean) {
        (findCachedView(R.id.loadPdf) as Button).isEnabled = enabled
    }

    fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bank_repayment_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    companion object {
        /** The loan's id, a Long (BaseSelectPaymentMethodFragment's "arg_loan" is the loan itself). */
        const val ARG_LOAN = "arg_loan_id"
        /**
         * ARG_PAYMENT_METHOD holds a parcelable PaymentIssueMethodDTO, and ARG_SELECTED_SUM holds
         * a Float.
         */
        const val ARG_PAYMENT_METHOD = "arg_payment_method"
        const val ARG_SELECTED_SUM = "arg_selected_sum"
    }
}
