package com.microsoft.clarity.fg

import android.webkit.MimeTypeMap
import finance.robo.android.documents.entity.Document
import java.io.File
import kd.FileDownloader
import moxy.MvpPresenter

/**
 * Presenter of a documents list: loads the documents and downloads the picked one ([n]) into
 * [directory], off the main thread.
 */
abstract class a(private val directory: File) : MvpPresenter<c>() {

    /** The document picked in the list; [r] downloads it. */
    var n: Document? = null

    private var documents: List<Document>? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        s(false)
    }

    /** Shows the documents, loading them when there are none yet or when [force] asks for it. */
    fun s(force: Boolean) {
        val loaded = documents
        if (loaded != null && !force) {
            viewState.J0(loaded, false)
            return
        }
        viewState.M2(true)
        loadDocuments { result ->
            viewState.M2(false)
            if (result == null) {
                viewState.A2 { s(true) }
            } else {
                documents = result
                viewState.J0(result, loaded != null)
            }
        }
    }

    /** Loads the documents on the main thread's terms; null when they could not be had. */
    protected abstract fun loadDocuments(done: (documents: List<Document>?) -> Unit)

    /** Downloads the picked document; a document without an address fails at once. */
    fun r() {
        val document = n ?: return
        val url = document.url ?: return viewState.b()
        val extension = document.contentType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        val file = File(directory, (document.id ?: document.type) + (extension?.let { ".$it" } ?: ""))
        viewState.M2(true)
        FileDownloader.save(url, file) { saved ->
            viewState.M2(false)
            if (saved) viewState.a(file.path, document.title, url) else viewState.b()
        }
    }
}
