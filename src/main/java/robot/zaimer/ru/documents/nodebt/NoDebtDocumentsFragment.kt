/*
 * Shows a documents list under a titled toolbar on top of ABaseDocumentsFragment. The base class
 * gets its layout, a divider item decoration and the adapter through the overrides here, and the
 * presenter is exposed as type a.
 */
package robot.zaimer.ru.documents.nodebt

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration as m

import com.microsoft.clarity.fg.a
import com.microsoft.clarity.gg.b
import com.microsoft.clarity.zp.h

import finance.robo.android.documents.ui.ABaseDocumentsFragment
import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

class NoDebtDocumentsFragment : ABaseDocumentsFragment() {

    @InjectPresenter
    override lateinit var presenter: h

    override val layoutResId: Int
        get() = R.layout.fragment_no_debt_documents

    /**
     * Returns the injected presenter as type a; calling this before Moxy injects it makes lateinit
     * throw.
     */
    fun getDocumentsPresenter(): a {
        return presenter
    }

    override fun getItemDecoration(): m {
        return createDividerDecoration()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)

        view.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.no_debt_documents_title)
    }

    /**
     * Built once when the fragment is constructed; createAdapter returns this same instance on
     * every call instead of making a new one.
     */
    private val adapter: b = createAdapter2()

    override fun createAdapter(): b = adapter

}
