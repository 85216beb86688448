package com.microsoft.clarity.zn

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
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.dto3.ProlongationInfoDTO
import robot.zaimer.ru.network.PaymentApi

/**
 * The prolongation agreement of the loan [loanId]: shows its days and agreement, downloads the
 * agreement, and once the customer agrees signs it and goes on to paying the prolongation.
 */
class g(private val loanId: Long) : MvpPresenter<ProlongationSignView>(), KoinComponent {

    private val api: PaymentApi = get()
    private val router = get<com.microsoft.clarity.ao.a>().router

    /** The agreement's documents, once loaded. */
    var documents: List<Document>? = null
        private set

    /** The customer ticked the agreement. */
    var checkedPdnAgree = false

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        api.prolongation(loanId).enqueue(object : Callback<ProlongationAgreement> {
            override fun onResponse(call: Call<ProlongationAgreement>, response: Response<ProlongationAgreement>) {
                viewState.M2(false)
                val agreement = response.body() ?: return viewState.P3 { load() }
                documents = agreement.documents
                viewState.showProlongationInfo(agreement.name, agreement.info.prolongTerm, checkedPdnAgree)
            }

            override fun onFailure(call: Call<ProlongationAgreement>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }

    /** Downloads [document] into the app's cache, with the session. */
    fun openDocument(document: Document) {
        val url = document.url ?: return viewState.showDocumentLoadingFailed()
        val file = File(get<Context>().cacheDir, "documents/${document.id ?: document.type}.pdf")
        viewState.M2(true)
        FileDownloader.save(url, file) { saved ->
            viewState.M2(false)
            if (saved) viewState.showDocumentSuccess(file.path, document.title, document.contentType ?: "application/pdf")
            else viewState.showDocumentLoadingFailed()
        }
    }

    /** Signs the agreement and opens the ways to pay the prolongation. */
    fun onContinueClick() {
        if (!checkedPdnAgree) return
        viewState.M2(true)
        api.signProlongation(loanId).enqueue(object : Callback<ProlongationInfoDTO> {
            override fun onResponse(call: Call<ProlongationInfoDTO>, response: Response<ProlongationInfoDTO>) {
                viewState.M2(false)
                val info = response.body() ?: return viewState.u(R.string.prolongation_sign_error)
                router.navigateTo(Screens.ProlongationPaymentMethods(loanId, info))
            }

            override fun onFailure(call: Call<ProlongationInfoDTO>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { onContinueClick() }
            }
        })
    }
}
