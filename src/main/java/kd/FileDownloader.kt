package kd

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.context.GlobalContext
import robot.zaimer.ru.network.Session

/** Downloads files with the session the app has: into the public downloads or into a file of the app's. */
object FileDownloader {
    /** Saves the file at [url] into [file] on the calling thread; false when the backend refused it. */
    fun save(url: String, file: File): Boolean {
        file.parentFile?.mkdirs()
        return GlobalContext.get().get<OkHttpClient>().newCall(Request.Builder().url(url).build()).execute().use { response ->
            response.isSuccessful && response.body()!!.byteStream().use { input -> file.outputStream().use { input.copyTo(it) }; true }
        }
    }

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
