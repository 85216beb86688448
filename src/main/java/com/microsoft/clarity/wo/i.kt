package com.microsoft.clarity.wo

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/**
 * The complaint form: a text that is not blank, a theme (asked for on sending) and at most [MAX_FILES] files of at most
 * [MAX_FILE_MB] MB each and [MAX_TOTAL_MB] MB together; then the personal data.
 */
class i : MvpPresenter<l>(), KoinComponent {
    private val context: Context = get()
    private val router: Router = get()
    private val complaint: Complaint = get()

    val n = Back(router)

    /** The attached files. */
    val q = mutableListOf<n>()

    /** The text is filled. */
    var o = false
        private set

    private var text = ""

    /** The files' size together, in MB. */
    val p: Double get() = q.sumOf { it.size } / MB

    /** Too many or too big files: they must go before the form is sent. */
    fun s(): Boolean = q.size > MAX_FILES || p > MAX_TOTAL_MB

    val e: l get() = viewState

    override fun onFirstViewAttach() = viewState.h(false)

    fun onText(text: String) {
        this.text = text
        check()
    }

    private fun check() {
        o = text.isNotBlank()
        viewState.h(o && !s())
    }

    fun onChooseFiles() {
        if (q.size >= MAX_FILES) return viewState.t0()
        viewState.G1(listOf("image/*", "application/pdf"))
    }

    /** The picked files: each is checked on its own, then all together. */
    fun onFilesPicked(uris: List<Uri>) {
        uris.forEach { uri ->
            val file = describe(uri)
            when {
                q.any { it.uri == file.uri || it.name == file.name } -> attachedViews.forEach { (it as? ComplainFilesView)?.s2(file.name) }
                q.size >= MAX_FILES -> viewState.t0()
                file.size / MB > MAX_FILE_MB -> viewState.S2(file.name)
                else -> q += file
            }
        }
        if (p > MAX_TOTAL_MB) viewState.G0()
        viewState.d2(q)
        check()
    }

    private fun describe(uri: Uri): n {
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val name = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { cursor.getString(it) }
                val size = cursor.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 }?.let { cursor.getLong(it) }
                if (name != null && size != null) return n(name, size, uri.toString())
            }
        }
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes().size.toLong() } ?: 0L
        return n(uri.lastPathSegment ?: uri.toString(), bytes, uri.toString())
    }

    /** Sends the form, with its [theme] (null while none is chosen), on to the personal data. */
    fun onSend(theme: String?) {
        if (!o || s()) return
        if (theme == null) return viewState.u(R.string.complaint_theme_required)
        complaint.theme = theme
        complaint.text = text.trim()
        complaint.files = q.toList()
        router.navigateTo(Screens.ComplaintPersonalInfo)
    }

    companion object {
        const val MAX_FILES = 5
        const val MAX_FILE_MB = 10.0
        const val MAX_TOTAL_MB = 50.0
        private const val MB = 1024.0 * 1024.0
    }
}
