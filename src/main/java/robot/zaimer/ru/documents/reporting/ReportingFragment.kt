/*
 * Shows reporting documents in a list and starts their download. onCreateView builds adapter c and
 * points its i field and each value in its g map back at this fragment, so items passed to o2 go
 * on to presenter.download. onViewCreated hides the toolbar and the empty view, disables swipe
 * refresh, and only then calls presenter.load. Q, j3, a and b are the view callbacks: Q hands
 * nested data to the adapter, j3 toggles the empty view, a shows a message with an open action for
 * a saved path, and b shows a failure message.
 */
package robot.zaimer.ru.documents.reporting

import finance.robo.android.documents.ui.openDocument
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.microsoft.clarity.aq.b
import com.microsoft.clarity.aq.c
import com.microsoft.clarity.aq.j
import com.microsoft.clarity.aq.l
import com.microsoft.clarity.bq.i
import com.microsoft.clarity.oe.e

import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.list.TextEmptyView
import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

class ReportingFragment : AFragment(), l, e<i> {

    @InjectPresenter
    lateinit var presenter: j

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflates through the container's context rather than the inflater passed in.
        val view = LayoutInflater.from(container?.context).inflate(R.layout.fragment_recycler_view, container, false)

        val adapter = c()
        adapter.i = this

        // Every value in g is cast to b; a value of any other type throws ClassCastException here.
        adapter.g.values.forEach({ (it as b).e = this })

        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(container?.context)
            this.adapter = adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE

        // getSwipeRefresh may return null, and in that case nothing is disabled.
        getSwipeRefresh()?.isEnabled = false
        view.findViewById<TextEmptyView>(R.id.iEmptyView)
                .apply {
                    setText(R.string.reporting_empty_text)
                    visibility = View.GONE
                }

        // Runs last, after the empty view is hidden, so only a later j3(true) call can show it.
        presenter.load()
    }

    override fun Q(data: Map<String, Map<String, List<i>>>) {
        // The view is null before creation and after it is destroyed, so data that arrives then is
        // dropped.
        view?.let {
            val adapter = it.findViewById<RecyclerView>(R.id.recyclerView).adapter as c
            adapter.r(data)
            adapter.f()
        }
    }

    /**
     * The name fills the message template, and the action opens the file at path; categoryCode
     * plays no part.
     */
    override fun a(path: String, name: String?, categoryCode: String?) {
        K3(
                getString(R.string.documents_loading_success_template, name),
                getString(R.string.documents_open_button_text),
                { openFile(path) }
        )
    }

    /** Opens the saved file in an app for its type. */
    private fun openFile(path: String) = openDocument(path, null, "application/pdf")

    override fun b() {
        X0(getString(R.string.documents_loading_failed))
    }

    override fun j3(isVisible: Boolean) {
        // The call does nothing while there is no view.
        view?.let {
            it.findViewById<TextEmptyView>(R.id.iEmptyView).visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun o2(item: i) {
        presenter.download(item)
    }
}
