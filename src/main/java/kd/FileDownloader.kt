package kd

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.URLUtil
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.context.GlobalContext
import robot.zaimer.ru.network.Session

/** Downloads files with the session the app has: into the public downloads or into a file of the app's. */
object FileDownloader {
    /**
     * Saves the file at [url] into [file] off the main thread, then tells [done] on the main thread whether it was
     * saved: false when the backend refused it or could not be reached.
     */
    fun save(url: String, file: File, done: (saved: Boolean) -> Unit) {
        thread {
            val saved = try {
                file.parentFile?.mkdirs()
                GlobalContext.get().get<OkHttpClient>().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    response.isSuccessful && response.body()!!.byteStream().use { input -> file.outputStream().use { input.copyTo(it) }; true }
                }
            } catch (e: IOException) {
                false
            }
            Handler(Looper.getMainLooper()).post { done(saved) }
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
