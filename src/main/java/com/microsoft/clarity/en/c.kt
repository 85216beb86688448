package com.microsoft.clarity.en

import android.content.Context
import finance.robo.android.documents.entity.Document
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The documents of a loan, which come with the loan's details ([updateData]); downloads go to the
 * app's cache.
 */
class c : com.microsoft.clarity.fg.a(File(GlobalContext.context().cacheDir, "loan_documents")), KoinComponent {

    private var documents: List<Document>? = null
    private var waiting: ((List<Document>?) -> Unit)? = null

    override fun loadDocuments(done: (documents: List<Document>?) -> Unit) {
        documents?.let(done) ?: run { waiting = done }
    }

    /** The loan's details have come with [documents]. */
    fun updateData(documents: List<Document>, animate: Boolean) {
        this.documents = documents
        waiting?.let { waiting = null; it(documents) } ?: s(true)
    }

    private object GlobalContext : KoinComponent {
        fun context(): Context = get()
    }
}
