package nq

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.dto.PaymentInvoiceDTO

/** Repaying by bank transfer: the requisites and the invoice. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RepaymentView : com.microsoft.clarity.yd.i {
    fun showPaymentInvoice(paymentInvoice: PaymentInvoiceDTO)

    /** The invoice is saved at [documentPath]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentReady(documentPath: String, fileName: String?, mimeType: String?)

    fun setLoadPdfEnabled(enabled: Boolean)
}
