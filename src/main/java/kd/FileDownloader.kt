package kd

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil
import org.koin.core.context.GlobalContext
import robot.zaimer.ru.network.Session

/** Downloads files into the public downloads through the system's DownloadManager. */
object FileDownloader {
    /** Queues the file at [path], named as [contentDisposition] says, with the session the app has. */
    fun download(context: Context, path: String, contentDisposition: String?) {
        val name = URLUtil.guessFileName(path, contentDisposition, null)
        val request = DownloadManager.Request(Uri.parse(path))
            .setTitle(name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        GlobalContext.get().get<Session>().token?.let { request.addRequestHeader("Authorization", "Bearer $it") }
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
