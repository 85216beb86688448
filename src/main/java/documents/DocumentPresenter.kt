package documents

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.URL
import kotlin.concurrent.thread
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.network.Session

/** Presenter of a page with documents: the page gets the session's headers, and a document link is downloaded. */
class DocumentPresenter : MvpPresenter<DocumentView>(), KoinComponent {

    private val handler = Handler(Looper.getMainLooper())

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val session = get<Session>()
        viewState.loadUrlWithHeaders(session.token?.let { mapOf("Authorization" to "${session.tokenType()} $it") }.orEmpty())
    }

    /** Runs [block] off the main thread, with the progress shown when [showProgress]; a failure goes to [onError]. */
    fun launch(showProgress: Boolean, block: () -> Unit, onError: (Throwable) -> Unit) {
        if (showProgress) viewState.setLoading(true)
        thread {
            val failure = try {
                block()
                null
            } catch (e: Exception) {
                e
            }
            handler.post {
                if (showProgress) viewState.setLoading(false)
                failure?.let(onError)
            }
        }
    }

    /** Downloads the document at [url] into the cache; runs off the main thread. */
    fun loadDocument(url: String) {
        val uri = Uri.parse(url)
        require(uri.scheme.equals("http", true) || uri.scheme.equals("https", true)) { "Unsupported document link" }
        val name = uri.lastPathSegment?.let { File(it).name }?.takeUnless { it.isEmpty() || it == "." || it == ".." } ?: "document.pdf"
        val file = File(File(get<Context>().cacheDir, "documents").apply { mkdirs() }, name)
        URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        handler.post { viewState.showDocumentDialog(file.path, name, url) }
    }

    fun showLoadError() = viewState.showLoadingError()
}
