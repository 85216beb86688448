/*
 * A worker that uploads one photo. It rebuilds a PhotoDTO from its input data, using this worker's
 * id as the upload work id, then reads the file's bytes and extension through the content
 * resolver. It marks the photo in progress and sends the request model to photoIdRepo.l. Each
 * state change is saved with photoIdRepo.c and passed to uploadPhotoService.d. On failure it
 * builds an error message from the exception type, then either marks the photo as failed or
 * removes it and resets it to not started.
 */
package finance.robo.android.photoid.mvvm

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.microsoft.clarity.b6.o2
import com.microsoft.clarity.gd.d
import com.microsoft.clarity.hg.e
import com.microsoft.clarity.hg.h
import com.microsoft.clarity.ig.c
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import finance.robo.android.photoid.entity.PhotoDTO
import finance.robo.android.photoid.entity.PhotoTypeDTO
import kotlinx.coroutines.withContext
import robot.zaimer.ru.R
import java.io.IOException

@HiltWorker
class UploadPhotoJob @AssistedInject constructor(
    private val photoIdRepo: c,
    private val provider: d,
    private val uploadPhotoService: e,
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    /**
     * The whole body runs in the coroutine context returned by provider.a().
     */
    override suspend fun doWork(): Result = withContext(provider.a()) {
        val typeName = inputData.getString("type")
        val typeTitle = inputData.getString("title")
        val photoUri = inputData.getString("url")
        val typeMask = inputData.getInt("mask", 0)
        val typeFacing = inputData.getString("facing")?.let { com.microsoft.clarity.fb.e.valueOf(it) }
        // A missing key throws here instead of returning failure; an unknown facing name already
        // throws in valueOf above, while mask defaults to 0.
        if (typeName == null || photoUri == null || typeTitle == null || typeFacing == null) throw IllegalArgumentException()
        val type = PhotoTypeDTO(
            typeName,
            typeTitle,
            typeMask,
            typeFacing
        )
        val uri = Uri.parse(photoUri)
        // The worker's own id links the stored photo to this work request.
        val id = this@UploadPhotoJob.id
        val photo = PhotoDTO(type, uri, PhotoDTO.UPLOAD_STATE_NOT_STARTED, id)
        val photoTypeName = photo.type.name
        // An unknown MIME type gives an empty extension, while for example "image/jpeg" maps to
        // "jpg".
        val extension = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(applicationContext.contentResolver?.getType(photo.uri)) ?: ""
        val stream = applicationContext.contentResolver?.openInputStream(photo.uri)
        // If the stream cannot be opened, an empty byte array is uploaded instead of failing.
        val bytes = if (stream != null) o2.r(stream) else ByteArray(0)
        val requestModel = com.microsoft.clarity.kg.d(photoTypeName, extension, bytes)
        // The in-progress state is saved and announced before the upload call, so observers see it
        // while the request runs.
        photo.uploadState = PhotoDTO.UPLOAD_STATE_IN_PROGRESS
        photoIdRepo.c(photo)
        uploadPhotoService.d(h.b(photo))
        try {
            photoIdRepo.l(requestModel)
            photo.apply {
                uploadState = PhotoDTO.UPLOAD_STATE_DONE
            }
            photoIdRepo.c(photo)
            uploadPhotoService.d(h.c(photo))
            Result.success()
        } catch (ex: Exception) {
            // An IOException yields the network error text, and other exceptions yield the unknown
            // error text. For fm.h, the string from ex.b?.c?.C() is parsed as JSON into kg.b,
            // falling back to the unknown text when its a() is null; any parse failure gives null.
            val errorMessage = when (ex) {
                is IOException -> applicationContext.getString(R.string.network_error_text)
                is com.microsoft.clarity.fm.h -> {
                    try {
                        Gson().fromJson(
                            ex.b?.c?.C(),
                            com.microsoft.clarity.kg.b::class.java
                        ).a() ?: applicationContext.getString(R.string.unknown_error_text)
                    } catch (ignored: Throwable) {
                        null
                    }
                }
                else -> applicationContext.getString(R.string.unknown_error_text)
            }
            photo.uploadErrorMessage = errorMessage
            // Without an error message the photo goes back to its initial state
            if (errorMessage != null) {
                photo.uploadState = PhotoDTO.UPLOAD_STATE_ERROR
                photoIdRepo.c(photo)
                uploadPhotoService.d(h.a(photo))
            } else {
                // In this branch the photo goes to photoIdRepo.e, not c, before its state is
                // reset.
                photoIdRepo.e(photo)
                photo.uploadState = PhotoDTO.UPLOAD_STATE_NOT_STARTED
                uploadPhotoService.d(h.d(photo))
            }
            // Both error branches return failure, so WorkManager does not retry the upload.
            Result.failure()
        }
    }
}
