/*
 * Uploads one photo from a background WorkManager job. It rebuilds the photo's description from
 * the input data, reads the image bytes from its content URI and sends them through an uploader.
 * Around the upload the photo's state moves from not_started to progress and then to done or
 * error, or back to not_started. At every step the state is stored through photoUploader.c before
 * the matching event is posted on the event bus.
 */
package finance.robo.android.photoid

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.microsoft.clarity.ed.e
import com.microsoft.clarity.hg.h
import com.microsoft.clarity.ig.c
import finance.robo.android.photoid.entity.PhotoDTO
import finance.robo.android.photoid.entity.PhotoTypeDTO
import java.io.IOException
import kotlinx.coroutines.withContext
import robot.zaimer.ru.R

class UploadPhotoJob(
        appContext: Context,
        workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    private val di: com.microsoft.clarity.jg.b

    init {
        val map = (appContext as com.microsoft.clarity.de.c).a()
        // The component is created once and shared between jobs
        var component = com.microsoft.clarity.jg.b.h
        if (component == null) {
            component = com.microsoft.clarity.jg.b(map)
            com.microsoft.clarity.jg.b.h = component
        }
        di = component
    }

    /**
     * Property initializers and init blocks run in declaration order, so di is already set when V,
     * b and W are called here.
     */
    private val photoUploader: c = di.V()

    private val notifier: e.a = di.b()

    private val eventBus: com.microsoft.clarity.hg.e = di.W()

    override suspend fun doWork(): Result {
        // The whole body runs in the coroutine context returned by notifier.a().
        return withContext(notifier.a()) {
            val context = applicationContext
            val type = inputData.getString("type")
            val title = inputData.getString("title")
            val url = inputData.getString("url")
            // mask defaults to 0 when absent, so unlike the other inputs it can never count as
            // missing.
            val mask = inputData.getInt("mask", 0)
            // valueOf throws if facing is not a constant name of Facing.
            val facing = (inputData.getString("facing"))?.let { com.otaliastudios.cameraview.controls.Facing.valueOf(it) }

            // Missing required input throws, so no state is stored and no event is posted for such
            // a request.
            if (type == null || url == null || title == null || facing == null) {
                throw IllegalArgumentException()
            }

            val photoTypeDTO = PhotoTypeDTO(
                    type,
                    title,
                    mask,
                    facing
            )

            val photo = PhotoDTO(
                    photoTypeDTO,
                    Uri.parse(url),
                    "not_started",
                    id
            )
            val photoType = photo.type
            val name = photoType.name
            // The extension comes from the URI's MIME type, for example image/jpeg gives jpg; an
            // unresolvable type gives no extension.
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(
                    context.contentResolver?.getType(photo.uri)
            )
                    ?: ""
            val inputStream = context.contentResolver?.openInputStream(photo.uri)
            // The whole image is read into memory; a null stream becomes an empty array and the
            // upload still goes ahead. Exceptions thrown before the try below escape doWork and
            // leave the photo state unchanged.
            val bytes = inputStream?.use { it.readBytes() } ?: ByteArray(0)
            val payload = com.microsoft.clarity.kg.d(name, extension, bytes)
            // Progress is stored and announced before the network call.
            photo.uploadState = "progress"
            photoUploader.c(photo)
            eventBus.d(h.b(photo))
            try {
                photoUploader.l(payload)
                photo.uploadState = "done"
                photoUploader.c(photo)
                eventBus.d(h.c(photo))
                Result.success()
            } catch (exception: Exception) {

                // The message is null only when parsing an HttpException body fails. A parsed body with no
                // message falls back to the unknown error text.
                val errorMessage: String? = when (exception) {
                    is IOException -> {
                        context.getString(R.string.network_error_text)
                    }
                    is retrofit2.HttpException -> {
                        // An empty or null body makes fromJson return null, and calling a() on
                        // that throws; runCatching turns this, like any read or parse failure,
                        // into null.
                        runCatching {
                            val response = exception.response()
                            val errorBody = response?.errorBody()
                            val responseString = errorBody?.string()
                            Gson().fromJson(
                                    responseString
                                    , com.microsoft.clarity.kg.b::class.java
                            ).a() ?: context.getString(R.string.unknown_error_text)
                        }.getOrNull()
                    }
                    else -> {
                        context.getString(R.string.unknown_error_text)
                    }
                }
                photo.uploadErrorMessage = errorMessage
                // A readable message stores state error and posts its event.
                if (errorMessage != null) {
                    photo.uploadState = "error"
                    photoUploader.c(photo)
                    eventBus.d(h.a(photo))
                } else {
                    // With no message, the photo goes to photoUploader.e and is reset to
                    // not_started, and that state's event is posted without storing it through c.
                    photoUploader.e(photo)
                    photo.uploadState = "not_started"
                    eventBus.d(h.d(photo))
                }
                // Both failure branches return failure rather than retry, so any new attempt needs
                // a new work request.
                Result.failure()
            }
        }
    }
}
