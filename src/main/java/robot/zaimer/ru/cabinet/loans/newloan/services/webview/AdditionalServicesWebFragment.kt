/*
 * A web screen for additional services that loads the URL from the "key_url" argument with request
 * headers. DocumentWebViewClient routes its navigation. Links containing "pdf" are downloaded
 * through DocumentPresenter; other links go to an external app, falling back to loading inside the
 * WebView with the stored headers. The presenter reports back through the DocumentView callbacks
 * for progress, failure and the open-file dialog. The toolbar title comes from the "key_title"
 * argument.
 */
package robot.zaimer.ru.cabinet.loans.newloan.services.webview

import finance.robo.android.documents.ui.openDocument
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import documents.DocumentPresenter
import documents.DocumentView
import finance.robo.android.robowebview.RoboWebView
import robot.zaimer.ru.R
import robot.zaimer.ru.ui.WebFragment
import moxy.presenter.InjectPresenter
import webclient.BaseWebViewClient

class AdditionalServicesWebFragment : WebFragment(), DocumentView {

	@InjectPresenter
	lateinit var presenter: DocumentPresenter

	/**
	 * Starts empty. loadUrlWithHeaders sets it, and the in-view fallback load in
	 * shouldOverrideUrlLoading reuses it.
	 */
	private var headers: Map<String, String> = emptyMap()

	override fun loadUrlWithHeaders(headers: Map<String, String>) {
		this.headers = headers
		// Without a key_url argument nothing loads, though the headers are still stored.
		arguments?.getString("key_url")?.let {
			requireView().findViewById<RoboWebView>(R.id.webView)
				.loadUrl(it, headers, null)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Pull-to-refresh is turned off. getSwipeRefresh may return null, hence the safe call.
		getSwipeRefresh()?.isEnabled = false
		requireView().findViewById<RoboWebView>(R.id.webView)
			.setRoboWebViewClient(
				DocumentWebViewClient()
			)
		requireView().findViewById<Toolbar>(R.id.toolbar)?.title =
			arguments?.getString(
				"key_title"
			) ?: ""

		setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar), true)
	}

	override fun setLoading(isLoading: Boolean) {
		// Uses the nullable view, so a callback that arrives after the view is destroyed does
		// nothing instead of throwing.
		view?.findViewById<RoboWebView>(R.id.webView)
			?.setProgressVisible(isLoading)
	}

	override fun showLoadingError() {
		X0(getString(R.string.document_loading_failed))
	}

	/**
	 * path is the saved file and url its source. The click listener passes both to openDocument.
	 */
	override fun showDocumentDialog(path: String, name: String, url: String) {
		K3(getString(R.string.document_loading_success_template, name), getString(R.string.document_open), View.OnClickListener {
			// the saved file opens in an app for PDFs; with none, the document's address
			openDocument(path, url, "application/pdf")
		})
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	inner class DocumentWebViewClient : BaseWebViewClient() {

		override fun onUrlChanged(url: String) {

		}

		override fun onRetry() {}

		override fun getHostFragmentManager(): FragmentManager {
			return childFragmentManager
		}

		override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
			// Reaches the outer fragment's view, which may be gone, so the progress update is then
			// skipped.
			this@AdditionalServicesWebFragment.view?.findViewById<RoboWebView>(R.id.webView)?.setProgressVisible(true)
		}

		override fun onPageFinished(view: WebView?, url: String?) {
			this@AdditionalServicesWebFragment.view?.findViewById<RoboWebView>(R.id.webView)?.setProgressVisible(false)
		}

		override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
			// On a load error the WebView shows a bundled asset page in place of the failed one.
			view?.loadUrl("file:///android_asset/no_connection_error.html")
		}

		override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
			if (url.contains("pdf")) {
				// a trailing ":pdf" suffix is turned into a ".pdf" extension
				val extension = url.split(":").last()
				val finalUrl = url.takeIf { extension != "pdf" }
					?: "${url.substring(0, url.lastIndexOf(":"))}${".$extension"}"
				// presenter.launch runs the download; any error routes to showLoadError.
				presenter.launch(false, block = { presenter.loadDocument(finalUrl) }, onError = { presenter.showLoadError() })
			} else {
				// A non-PDF link goes to whatever app handles its URI. If startActivity throws,
				// for instance when no app matches, the link opens in this WebView with the stored
				// headers.
				try {
					val intent = Intent(Intent.ACTION_VIEW)
					intent.data = Uri.parse(url)
					startActivity(intent)
				} catch (e: Exception) {
					view?.loadUrl(url, headers)
				}
			}
			// Returning true stops the WebView from loading the URL itself, so every load above is
			// explicit.
			return true
		}
	}

	companion object {
		
	}
}
