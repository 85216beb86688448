/*
 * Adapts DataCollectFragment for this app: it titles the toolbar, opens documents in a
 * PdfViewerFragment on the parent's container, and leaves by popping the parent's back stack.
 * Views come through findCachedView, whose cache is cleared when the view is destroyed.
 */
package robot.zaimer.ru.collectdata

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import finance.robo.android.datacollection.ui.DataCollectFragment
import robot.zaimer.ru.R
import robot.zaimer.ru.documents.viewer.PdfViewerFragment

class ZaymerDataCollectFragment : DataCollectFragment() {
  companion object

  val viewCache = mutableMapOf<Int, android.view.View>()

  /**
   * Does nothing when nameOfDocument is null. Otherwise it replaces navigationFragmentContainer's
   * content with a PDF viewer that gets path as the asset and the name as the title. It adds the
   * transaction to the back stack as pdfViewer, so back returns here.
   */
  override fun a(path: String, nameOfDocument: String?, extra: String?) {
    nameOfDocument?.let {
      val transaction = parentFragmentManager.beginTransaction()
      transaction.replace(R.id.navigationFragmentContainer, PdfViewerFragment().apply {
        arguments = Bundle().apply {
          putString("key_asset_name", path)
          putString("key_title", nameOfDocument)
        }
      }, null)
      transaction.addToBackStack("pdfViewer")
      transaction.commit()
    }
  }

  override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    (findCachedView(R.id.toolbar) as Toolbar).apply {
      setTitle(R.string.data_collect_frg_title)
    }

    val container = view.findViewById<View>(R.id.datacollect_container) as ViewGroup

  }

  override fun onDestroyView() {
    super.onDestroyView()
    this.clearSavedStates()
  }

  override fun clearSavedStates() {
    this.viewCache.clear()
  }

  override fun finish() {
    this.parentFragmentManager.popBackStack()
  }

  /**
   * Reports every back press as handled, whatever the screen state.
   */
  override fun onBackPressed(): Boolean? {
    return true
  }

  fun findCachedView(viewId: Int): android.view.View? {
    var returnView: android.view.View? = this.viewCache.get(viewId)
    if (returnView == null) {
      val view: android.view.View? = this.view

      if (view != null) {
        returnView = view.findViewById(viewId)
        if (returnView != null) {
          this.viewCache.put(viewId, returnView)
        }
      } else {
        returnView = null
      }
    }

    return returnView
  }
}
