package vq

import android.webkit.DownloadListener
import android.webkit.URLUtil

/** Hands a file the page offers for download to the [view], with the name the page gives it. */
class FileDownloadListener(private val view: ProlongationActivationView) : DownloadListener {
    override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) =
        view.downloadFile(url, URLUtil.guessFileName(url, contentDisposition, mimetype), contentDisposition)
}
