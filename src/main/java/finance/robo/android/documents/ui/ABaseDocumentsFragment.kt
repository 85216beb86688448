/*
 * Base for fragments that list documents, load them through a presenter supplied by the subclass
 * and open a downloaded file. loadData starts loading through the presenter. A tapped item is
 * handed to the presenter by the adapter from createAdapter2. The overrides a and b handle a saved
 * file and a failed load.
 */
package finance.robo.android.documents.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.microsoft.clarity.fg.a
import com.microsoft.clarity.fg.c
import com.microsoft.clarity.gg.b
import finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment
import finance.robo.android.documents.entity.Document
import java.io.File
import robot.zaimer.ru.R

abstract class ABaseDocumentsFragment
    : ABaseRecyclerViewFragment<b,Document>(), c {

    abstract val presenter: a

    override fun onDestroyView() {
        super.onDestroyView()
    }	

    final override fun a(path: String, name: String?, url: String?) {
        val title = getString(R.string.documents_loading_success_template, name)
        val cancel = getString(R.string.documents_open_button_text)
        K3(title, cancel, View.OnClickListener {
            // Opens the saved file in an app for its type; with no such app, the document's address.
            val file = File(path)
            // The authority is the package name plus .fileprovider; getUriForFile throws
            // IllegalArgumentException unless a FileProvider is declared with that authority and
            // covers this path.
            val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file)
            // The type comes only from the extension, for example pdf gives application/pdf; a
            // missing or unknown extension gives null, and the intent then carries just the URI.
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
            try {
                // The read grant lets the receiving app open the content URI without needing its
                // own access to the file.
                startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            } catch (e: ActivityNotFoundException) {
                // With no url the failure is dropped and nothing opens.
                url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            }
        })
    }

    override fun b() {
        u(R.string.documents_loading_failed)

    }

    final override fun loadData() {
        presenter.s(true)
    }

    fun createAdapter2(): b {
        return com.microsoft.clarity.gg.b().also {
            // The position argument is ignored; the document is stored in presenter.n before r is
            // called, so r works on the tapped item.
            it.f_3 = { document : Document, _ : Int ->
                val presenter = this.presenter
                presenter.n = document
                presenter.r()
            }
        }
    }
}
