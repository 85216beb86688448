/*
 * Registration agreements list with an accept step. Tapping a document stores it in presenter.n
 * and then calls presenter.r(). The adapter's g callback passes a Boolean that both enables the
 * accept button and sets the all-agreements checkbox. Clicking that checkbox sends its state to
 * adapter.v. The accept button and the back press both send the adapter's current list to
 * presenter.t. A load failure shows a message whose retry runs the given refresh callback.
 */
package robot.zaimer.ru.documents.agreements

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration as m

import com.microsoft.clarity.xp.i

import finance.robo.android.documents.entity.Document
import finance.robo.android.documents.ui.ABaseDocumentsFragment
import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

class RegistrationAgreementsFragment : ABaseDocumentsFragment() {

    @InjectPresenter
    override lateinit var presenter: i

    val viewCache = LinkedHashMap<Int, View>()

    private val adapter = com.microsoft.clarity.wp.b().apply {
        f_3 = { document: Document, _: Int ->
            presenter.n = document
            presenter.r()
        }
        g = { accepted: Boolean ->
            (findViewCached(R.id.buttonAccept) as Button).isEnabled = accepted
            (findViewCached(R.id.checkBoxAllAgreements) as CheckBox).isChecked = accepted
        }
    }

    /**
     * Replaces the base layout with one that holds the accept button, checkbox and progress bar
     * used below.
     */
    override val layoutResId: Int = R.layout.fragment_registration_documents

    override fun createAdapter() = adapter

    override fun getItemDecoration(): m =
        createDividerDecoration()

    /**
     * Nullable cast: if the layout has no progress bar, this returns null rather than throwing.
     */
    override fun getProgressView(): View? =
        findViewCached(R.id.progressBar) as ProgressBar?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(findViewCached(R.id.toolbar) as Toolbar, true)
        (findViewCached(R.id.buttonAccept) as Button).setOnClickListener { presenter.t(adapter.currentList) }
        (findViewCached(R.id.textRegistrationAgreement) as TextView).visibility = View.GONE
        (findViewCached(R.id.checkBoxAllAgreements) as CheckBox).setOnClickListener {
            adapter.v((it as CheckBox).isChecked)
        }
    }

    override fun J0(data: List<Document>, toDocumentSelected: Boolean) {
        super.J0(data, toDocumentSelected)

        // An isChecked argument of true applies adapter.v(true) once the base class has handled
        // the new data. With no arguments or no such key, the check is false and nothing happens.
        if (arguments?.getBoolean("isChecked") == true) {
            adapter.v(true)
        }

        (findViewCached(R.id.checkBoxAllAgreements) as CheckBox).visibility = View.VISIBLE
    }

    override fun A2(refresh: (() -> Unit)?) {
        // refresh may be null, and then the retry action does nothing.
        showMessageWithRepeat(R.string.documents_loading_failed) { refresh?.invoke() }
    }

    override fun onBackPressed(): Boolean {
        // Back sends the same list as the accept button, so leaving by back takes the same path.
        presenter.t(adapter.currentList)
        return true
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /** Looks a view up in the fragment's root once and keeps it for later calls. */
    fun findViewCached(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            val root = this.view ?: return null
            cached = root.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    fun documentsPresenter(): i = presenter

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    companion object
}
