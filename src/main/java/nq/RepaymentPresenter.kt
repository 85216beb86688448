package nq

import android.content.Context
import finance.robo.android.documents.entity.Document
import java.io.File
import kd.FileDownloader
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.PaymentInvoiceDTO
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import robot.zaimer.ru.network.PaymentApi

/** Repaying a loan by bank transfer: loads the invoice with its requisites and downloads its PDF. */
class RepaymentPresenter : MvpPresenter<RepaymentView>(), KoinComponent {

    private val api: PaymentApi = get()

    /** The invoice for paying [sum] of the loan [loanId] by [paymentMethod]; the whole debt when [sum] is 0. */
    fun loadInvoice(loanId: Long, paymentMethod: PaymentIssueMethodDTO, sum: Float) {
        viewState.M2(true)
        viewState.setLoadPdfEnabled(false)
        api.invoice(loanId, sum.takeIf { it > 0 }?.toDouble()).enqueue(object : Callback<PaymentInvoiceDTO> {
            override fun onResponse(call: Call<PaymentInvoiceDTO>, response: Response<PaymentInvoiceDTO>) {
                viewState.M2(false)
                val invoice = response.body() ?: return viewState.P3 { loadInvoice(loanId, paymentMethod, sum) }
                viewState.showPaymentInvoice(invoice)
                viewState.setLoadPdfEnabled(true)
            }

            override fun onFailure(call: Call<PaymentInvoiceDTO>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { loadInvoice(loanId, paymentMethod, sum) }
            }
        })
    }

    /** Downloads the invoice [document] into the app's cache, with the session. */
    fun loadDocument(document: Document) {
        val url = document.url ?: return viewState.u(R.string.documents_loading_failed)
        val file = File(get<Context>().cacheDir, "documents/${document.id ?: document.type}.pdf")
        viewState.setLoadPdfEnabled(false)
        FileDownloader.save(url, file) { saved ->
            viewState.setLoadPdfEnabled(true)
            if (saved) viewState.showDocumentReady(file.path, document.title, document.contentType ?: "application/pdf")
            else viewState.u(R.string.documents_loading_failed)
        }
    }
}
