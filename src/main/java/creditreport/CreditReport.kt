/*
 * Lists the credit reports the cabinet API returns, and downloads a tapped report as a PDF into
 * the app's cache. The presenter loads the service's name, description and reports through
 * Retrofit. A failed load hands A2 a block that calls retry on the view. A download is a plain
 * OkHttp call built from the app's Retrofit client, and its result is posted back to the main
 * looper before the view is touched. ReportsAdapter shows the reports and passes a tapped one to
 * its onClick.
 */
package creditreport

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.io.IOException
import moxy.MvpPresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import android.content.Context
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.CreditReportDTO
import robot.zaimer.ru.dto.CreditReportServiceDTO
import robot.zaimer.ru.network.CabinetApi

/** The credit reports: the service's description and the reports made, which download on a tap. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CreditReportView : com.microsoft.clarity.yd.i {
    fun showReports(reports: List<CreditReportDTO>)
    fun showDescription(nameText: String, descriptionText: String)

    /** The report [name] from [url] was saved to the file [path]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentReady(path: String, name: String?, url: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoadingError()

    /** Loads the reports again. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun retry()
}

/** Loads the credit-report service and downloads a report into the app's cache. */
class CreditReportPresenter : MvpPresenter<CreditReportView>(), KoinComponent {
    /**
     * OkHttp's own enqueue calls back on a worker thread, unlike Retrofit callbacks on Android.
     * Every view update from a download therefore goes through this main-looper handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onFirstViewAttach() = loadReports()

    fun loadReports() {
        viewState.M2(true)
        get<CabinetApi>().creditReports().enqueue(object : Callback<CreditReportServiceDTO> {
            override fun onResponse(call: Call<CreditReportServiceDTO>, response: Response<CreditReportServiceDTO>) {
                viewState.M2(false)
                // A null body or an error status returns early, handing A2 a block that calls
                // retry. The description and reports are shown only together, never half of them.
                val service = response.body()?.takeIf { response.isSuccessful } ?: return viewState.A2 { viewState.retry() }
                viewState.showDescription(service.name, service.description)
                viewState.showReports(service.reports)
            }

            override fun onFailure(call: Call<CreditReportServiceDTO>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { viewState.retry() }
            }
        })
    }

    /** Downloads [report] with the session, as the backend serves it only to its customer. */
    fun downloadDocument(report: CreditReportDTO) {
        // Files are named by report id, so report 42 becomes credit_reports/42.pdf. Downloading
        // the same id again overwrites that file.
        val directory = File(get<Context>().cacheDir, "credit_reports")
        val file = File(directory, "${report.id}.pdf")
        viewState.M2(true)
        val request = Request.Builder().url(report.url).build()
        // Using the Retrofit client's call factory gives this raw request the same OkHttp client,
        // and so the same session, as the API calls.
        get<Retrofit>().callFactory().newCall(request).enqueue(object : okhttp3.Callback {
            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                val saved = try {
                    // use closes the response on every path, including the thrown exception. A
                    // non-2xx status is turned into an IOException so it takes the same false path
                    // as a failed write.
                    response.use {
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code()}")
                        // The directory is created only after the status check, right before the
                        // file is written.
                        directory.mkdirs()
                        // The body is streamed straight to the file rather than read into memory
                        // first.
                        file.outputStream().use { out -> it.body()!!.byteStream().copyTo(out) }
                    }
                    true
                } catch (e: IOException) {
                    false
                }
                // The M2 call and the result go to the main thread in one post, so the view always
                // sees them in that order.
                mainHandler.post {
                    viewState.M2(false)
                    if (saved) viewState.showDocumentReady(file.path, report.name, report.url) else viewState.showLoadingError()
                }
            }

            override fun onFailure(call: okhttp3.Call, e: IOException) {
                mainHandler.post {
                    viewState.M2(false)
                    viewState.showLoadingError()
                }
            }
        })
    }
}

/** The reports, each with its name and date; a tap calls [onClick]. */
class ReportsAdapter(private val onClick: (CreditReportDTO) -> Unit) : RecyclerView.Adapter<ReportsAdapter.Holder>() {
    /**
     * The screen fills this list. The adapter does not notify itself when the list changes, so the
     * caller has to.
     */
    val items = mutableListOf<CreditReportDTO>()

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_credit_report, parent, false)
    ) {
        val name: TextView = itemView.findViewById(R.id.textName)
        val date: TextView = itemView.findViewById(R.id.textDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val report = items[position]
        holder.name.text = report.name
        holder.date.text = report.date
        // The listener is set again on each bind because holders are reused. It captures the
        // report, not the position, so a tap delivers the row's data as it was bound.
        holder.itemView.setOnClickListener { onClick(report) }
    }
}
