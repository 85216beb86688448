package finance.robo.android.documents.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/** Opens the saved file [path] in an app for its [type] (by default, its extension's); with no such app, the document's [url]. */
fun Fragment.openDocument(path: String, url: String?, type: String? = null) {
    val file = File(path)
    val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file)
    val type = type ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
    try {
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    } catch (e: ActivityNotFoundException) {
        url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
    }
}
