/*
 * Shows the list of credit reports as the CreditReportView that CreditReportPresenter drives. The
 * presenter pushes reports, description texts, download results and load errors into the view
 * methods, and tapping a row sends that report back to presenter.downloadDocument. An empty report
 * list shows the description block instead of replacing the rows. Reports are reloaded through the
 * presenter on retry and on an OK result for request code 9.
 */
package robot.zaimer.ru.cabinet.creditreports

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import creditreport.CreditReportPresenter
import creditreport.CreditReportView
import creditreport.ReportsAdapter

import finance.robo.android.core.base.AFragment

import robot.zaimer.ru.R
import robot.zaimer.ru.dto.CreditReportDTO

import moxy.presenter.InjectPresenter
import finance.robo.android.documents.ui.openDocument

class CreditReportFragment : AFragment(), CreditReportView {
    @InjectPresenter
    lateinit var presenter: CreditReportPresenter

    /**
     * The lambda reads the lateinit presenter only when a row is clicked, not while the adapter is
     * being built.
     */
    private val adapter = ReportsAdapter {
        presenter.downloadDocument(it)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View =
                inflater.inflate(R.layout.fragment_credit_reports, group, false).apply {
                    this.findViewById<ImageView>(R.id.image).visibility = View.GONE
                }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.nav_credit_reports)
        setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar), true)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun showReports(reports: List<CreditReportDTO>) {
        // An empty list only reveals the description block and returns before touching the
        // adapter, so rows from an earlier call stay in place.
        if (reports.isEmpty()) {
            requireView().findViewById<FrameLayout>(R.id.descriptionFL).visibility = View.VISIBLE
            return
        }
        requireView().findViewById<FrameLayout>(R.id.descriptionFL).visibility = View.GONE
        // The rows are replaced as a whole, and notifyDataSetChanged rebinds every visible row.
        adapter.items.clear()
        adapter.items.addAll(reports)
        adapter.notifyDataSetChanged()
    }

    override fun showDescription(nameText: String, descriptionText: String) {
        requireView().findViewById<TextView>(R.id.descriptionTitleTextView).text = nameText

        requireView().findViewById<TextView>(R.id.descriptionTextView).text = descriptionText
    }

    override fun showDocumentReady(path: String, name: String?, url: String?) {
        val message = getString(R.string.document_loading_success_template, name)
        val buttonText = getString(R.string.document_open)
        // openDocument is not called here; it runs only inside the callback handed to K3, with the
        // path and url from this call.
        K3(message, buttonText) { openDocument(path, url) }
    }

    override fun showLoadingError() {
        val message = getString(R.string.document_loading_failed)
        X0(message)
    }

    override fun retry() {
        presenter.loadReports()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must pass, so a cancelled result or any other request code leaves the list
        // as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 9) {
            presenter.loadReports()
        }
    }
}
