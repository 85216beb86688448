package com.microsoft.clarity.sg

import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView

/** Shows the photo at [uri] (a file or a picked document) in [view], decoded from its stream. */
fun showPhoto(view: ImageView, uri: Uri) {
    val bitmap = runCatching { view.context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }.getOrNull()
    if (bitmap != null) view.setImageBitmap(bitmap) else view.setImageDrawable(null)
}
