package com.microsoft.clarity.xp

import android.content.Context
import finance.robo.android.documents.entity.Document
import java.io.File
import org.koin.core.context.GlobalContext
import robot.zaimer.ru.network.DocumentsApi

/** The customer's agreements with the lender; downloads go to the app's cache. */
class e : com.microsoft.clarity.fg.a(File(GlobalContext.get().get<Context>().cacheDir, "agreements")) {
    private val api: DocumentsApi = GlobalContext.get().get()

    override fun loadDocuments(done: (documents: List<Document>?) -> Unit) = enqueueOrNull(api.agreements(), done)
}
