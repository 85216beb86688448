package com.microsoft.clarity.xp

import android.content.Context
import finance.robo.android.documents.entity.Document
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import robot.zaimer.ru.network.RegistrationSnilsApi

/**
 * The registration agreements, each accepted (isEnabled) or not; leaving them sends the acceptance
 * of each to the server and closes the screen.
 */
class i : com.microsoft.clarity.fg.a(File(GlobalContext.get().get<Context>().cacheDir, "agreements")),
    KoinComponent, com.microsoft.clarity.ed.e {

    override val presenterScope = MainScope()

    private val api: RegistrationSnilsApi = get()

    override fun loadDocuments(done: (documents: List<Document>?) -> Unit) = enqueueOrNull(api.agreements(), done)

    /** Sends whether each of [documents] is accepted, then leaves the agreements. */
    fun t(documents: List<Document>) {
        viewState.M2(true)
        e {
            val sent = try {
                api.acceptAgreements(mapOf("accepted" to documents.associate { (it.id ?: it.type) to (it.isEnabled == true) })).isSuccessful
            } catch (e: Exception) {
                false
            }
            viewState.M2(false)
            if (sent) get<com.microsoft.clarity.bs.f>().exit() else viewState.A2 { t(documents) }
        }
    }

    override fun onDestroy() {
        presenterScope.cancel()
        super.onDestroy()
    }
}
