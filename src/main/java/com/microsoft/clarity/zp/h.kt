/*
 * A document source for the no-debt certificates. It gives the base class the cache folder
 * "nodebt" for downloads, and it loads the list through the enqueueOrNull helper from the xp
 * package, whose callback takes a nullable list.
 */
package com.microsoft.clarity.zp

import android.content.Context
import finance.robo.android.documents.entity.Document
import java.io.File
import org.koin.core.context.GlobalContext
import robot.zaimer.ru.network.DocumentsApi

/** The customer's no-debt certificates; downloads go to the app's cache. */
class h : com.microsoft.clarity.fg.a(File(GlobalContext.get().get<Context>().cacheDir, "nodebt")) {
    private val api: DocumentsApi = GlobalContext.get().get()

    override fun loadDocuments(done: (documents: List<Document>?) -> Unit) =
        com.microsoft.clarity.xp.enqueueOrNull(api.noDebt(), done)
}
