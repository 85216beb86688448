/*
 * Agreements page shown as the first tab of MenuDocumentsFragment's pager. It leaves the list to
 * ABaseDocumentsFragment and supplies a Moxy-injected presenter, an adapter built once per
 * instance and a divider decoration. It hides the layout's toolbar, because the host fragment sets
 * up its own.
 */
package robot.zaimer.ru.documents.agreements

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration as m

import com.microsoft.clarity.xp.e

import finance.robo.android.documents.ui.ABaseDocumentsFragment
import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

class AgreementsFragment : ABaseDocumentsFragment() {

    @InjectPresenter
    override lateinit var presenter: e

    val viewCache = LinkedHashMap<Int, View>()

    /**
     * Built when the fragment is constructed, so createAdapter returns this same instance on every
     * call.
     */
    private val adapter = createAdapter2()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inline form of the cached lookup; if the layout lacks a toolbar, the non-null cast below
        // throws.
        var toolbar = viewCache[R.id.toolbar]
        if (toolbar == null) {
            toolbar = this.view?.findViewById<View>(R.id.toolbar)
            if (toolbar != null) {
                viewCache[R.id.toolbar] = toolbar
            }
        }
        (toolbar as Toolbar).visibility = View.GONE
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    override fun createAdapter() = adapter

    override fun getItemDecoration(): m = createDividerDecoration()

    fun documentsPresenter(): com.microsoft.clarity.fg.a = presenter

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }
}
