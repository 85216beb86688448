/*
 * Loads the open application's documents from the loan API for the base documents presenter, which
 * gets a documents folder in the app's cache.
 */
package com.microsoft.clarity.on

import android.content.Context
import com.google.gson.Gson
import finance.robo.android.documents.entity.Document
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then
import java.io.File

/** Presenter of the PDL offer's documents: the open application's documents, from the server. */
open class c : com.microsoft.clarity.fg.a(File(org.koin.java.KoinJavaComponent.get<Context>(Context::class.java).cacheDir, "documents")), KoinComponent {
    override fun loadDocuments(done: (documents: List<Document>?) -> Unit) {
        // Any error reports null to done, and a success passes the parsed list.
        get<NewLoanApi>().documents().then(get<Gson>(), { done(null) }) { done(it) }
    }
}
