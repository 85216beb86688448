package com.microsoft.clarity.vg

import finance.robo.android.photoid.entity.PhotoDTO
import finance.robo.android.photoid.entity.PhotoTypeDTO

/**
 * One row of the photo list: the photo [type], the photo taken on this device if any, and the
 * server's [status] (none, uploaded, moderation, accepted, rejected) with its [message].
 */
data class j(val type: PhotoTypeDTO, val photo: PhotoDTO?, val status: String, val message: String?) {
    /** The row waits for the customer: nothing sent, a failed upload or a rejected photo. */
    val needsAction: Boolean
        get() = photo?.uploadState == PhotoDTO.UPLOAD_STATE_ERROR || (photo == null && status == "none") ||
            (status == "rejected" && photo?.uploadState != PhotoDTO.UPLOAD_STATE_IN_PROGRESS)
}
