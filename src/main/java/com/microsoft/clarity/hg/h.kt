package com.microsoft.clarity.hg

import finance.robo.android.photoid.entity.PhotoDTO

/** A change of a photo's upload state. */
sealed class h(val photo: PhotoDTO) {
    /** The upload failed. */
    class a(photo: PhotoDTO) : h(photo)

    /** The upload is running. */
    class b(photo: PhotoDTO) : h(photo)

    /** The upload is done. */
    class c(photo: PhotoDTO) : h(photo)

    /** The upload has not started (or was dropped). */
    class d(photo: PhotoDTO) : h(photo)
}
