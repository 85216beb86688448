package com.microsoft.clarity.ig

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import finance.robo.android.photoid.SendAnalyticJob
import finance.robo.android.photoid.UploadPhotoJob
import finance.robo.android.photoid.entity.PhotoDTO

/** Hands a photo that is done to the upload job, which sends it in the background. */
class UploadQueue(private val context: Context, private val store: c) {
    fun enqueue(photo: PhotoDTO) {
        val request = OneTimeWorkRequestBuilder<UploadPhotoJob>()
            .setInputData(
                workDataOf(
                    "type" to photo.type.name,
                    "title" to photo.type.title,
                    "url" to photo.uri.toString(),
                    "mask" to photo.type.mask,
                    "facing" to photo.type.facing.name
                )
            )
            .build()
        store.c(photo.copy(uploadState = PhotoDTO.UPLOAD_STATE_NOT_STARTED, uploadWorkId = request.id, uploadErrorMessage = null))
        WorkManager.getInstance(context).enqueue(request)
    }

    /** Sends the analytics event [name] for the photo [type] in the background. */
    fun event(name: String, type: String) {
        WorkManager.getInstance(context).enqueue(
            OneTimeWorkRequestBuilder<SendAnalyticJob>().setInputData(workDataOf("analyticName" to name, "type" to type)).build()
        )
    }
}
