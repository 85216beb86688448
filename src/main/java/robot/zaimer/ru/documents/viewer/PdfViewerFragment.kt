/*
 * Shows a PDF from the app's assets under a titled toolbar. Factory.create stores the asset name
 * and title in the fragment's arguments, and onViewCreated reads them back under the same keys. A
 * missing title leaves the toolbar title as it is, and a missing asset name loads nothing. Pages
 * scroll vertically with a spacing of 10 between them.
 */
package robot.zaimer.ru.documents.viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.github.barteksc.pdfviewer.PDFView

import finance.robo.android.core.base.AFragment

import robot.zaimer.ru.R

class PdfViewerFragment : AFragment() {

    companion object Factory {
        fun create(assetName: String, title: String): PdfViewerFragment {
            val fragment = PdfViewerFragment()
            val bundle = Bundle()
            // These keys must match the ones read in onViewCreated, or the values come back null.
            bundle.putString("key_asset_name", assetName)
            bundle.putString("key_title", title)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pdf_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)

        arguments?.getString("key_title")?.let {
            toolbar.title = it
        }

        // Both the asset name and the title come from arguments, so a fragment created without
        // Factory.create shows no PDF.
        arguments?.getString("key_asset_name")?.let { assetName ->
            view.findViewById<PDFView>(R.id.pdfView)
                    .also {
                        // Nothing is rendered until load() is called at the end of the chain.
                        it.fromAsset(assetName)
                                .swipeHorizontal(false)
                                .spacing(10)
                                .load()
                    }
        }

    }
}
