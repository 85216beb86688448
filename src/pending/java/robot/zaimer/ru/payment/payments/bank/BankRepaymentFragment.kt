package robot.zaimer.ru.payment.payments.bank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.PdfClickListener
import finance.robo.android.core.base.AFragment
import hg.DocumentOpenListener
import kp.RequisitesAdapter
import nq.LoadPaymentInvoiceCoroutine
import nq.RepaymentPresenter
import nq.RepaymentView
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.PaymentInvoiceDTO
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

class BankRepaymentFragment : AFragment(), RepaymentView {

    lateinit var presenter: RepaymentPresenter

    // Views found by id, kept until the view is destroyed
    private val viewCache = LinkedHashMap<Int, View>()

    private val injectedPresenter: RepaymentPresenter by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(findCachedView(R.id.toolbar) as Toolbar, true)
        with(findCachedView(R.id.requisitesList) as RecyclerView) {
            layoutManager = LinearLayoutManager(requireActivityContext())
        }
        // Without arguments nothing is loaded. A missing payment method throws
        // IllegalStateException; a missing loan or sum reads as 0 and 0f.
        arguments?.let { bundle ->
            bundle.run {
                // presenter is lateinit and must be assigned before onViewCreated; reading it
                // unset throws UninitializedPropertyAccessException.
                val repaymentPresenter = presenter
                val loan = getLong(ARG_LOAN)
                val paymentMethod =
                    getParcelable<PaymentIssueMethodDTO>(ARG_PAYMENT_METHOD) ?: error("Payment method not set")
                val sum = getFloat(ARG_SELECTED_SUM)
                repaymentPresenter.launchTask(
                    block = LoadPaymentInvoiceCoroutine(repaymentPresenter, loan, paymentMethod, sum, null)
                )
            }
        }
    }

    override fun showPaymentInvoice(paymentInvoice: PaymentInvoiceDTO) {
        (findCachedView(R.id.loadPdf) as Button).setOnClickListener(
            PdfClickListener(this, paymentInvoice, 7)
        )
        // The list gets its adapter only here, so it stays empty until an invoice arrives. The
        // requisites are shown as a one-item list.
        with(findCachedView(R.id.requisitesList) as RecyclerView) {
            adapter = RequisitesAdapter(listOf(paymentInvoice.requisites))
        }
    }

    override fun showDocumentReady(documentPath: String, fileName: String?, mimeType: String?) {
        showActionMessage(
            getString(
                R.string.document_loading_success_template,
                fileName
            ),
            getString(R.string.document_open),
            DocumentOpenListener(this, documentPath, mimeType, 5)
        )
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
        // Drops views of the destroyed hierarchy so a recreated view is looked up afresh.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        /**
         * This "arg_loan" is read with getLong, while BaseSelectPaymentMethodFragment reads a
         * parcelable LoanDTO under the same string.
         */
        const val ARG_LOAN = "arg_loan"
        const val ARG_PAYMENT_METHOD = "arg_payment_method"
        const val ARG_SELECTED_SUM = "arg_selected_sum"
    }
}
