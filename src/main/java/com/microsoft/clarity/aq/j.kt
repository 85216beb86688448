/*
 * load() fetches the reports, nests them by year and then category, and tells the view whether the
 * list is empty. download() saves one report as a PDF under the cache's reporting folder.
 */
package com.microsoft.clarity.aq

import android.content.Context
import com.microsoft.clarity.bq.i
import java.io.File
import kd.FileDownloader
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.network.DocumentsApi

/** Loads the reports and groups them by year and category; downloads a picked one into the cache. */
class j : MvpPresenter<l>(), KoinComponent {
    private val api: DocumentsApi = get()
    private val directory = File(get<Context>().cacheDir, "reporting")

    fun load() {
        viewState.M2(true)
        com.microsoft.clarity.xp.enqueueOrNull(api.reporting()) { reports ->
            viewState.M2(false)
            if (reports == null) return@enqueueOrNull viewState.A2 { load() }
            // groupBy keeps first-seen order, so years and categories appear in the order the
            // backend lists them.
            viewState.Q(reports.groupBy { it.year }.mapValues { (_, items) -> items.groupBy { it.category } })
            viewState.j3(reports.isEmpty())
        }
    }

    /** Downloads [item]'s file. */
    fun download(item: i) {
        viewState.M2(true)
        // The file name comes from the report's a, so reports sharing that value share one file.
        val file = File(directory, item.a + ".pdf")
        FileDownloader.save(item.url, file) { saved ->
            viewState.M2(false)
            if (saved) viewState.a(file.path, item.name, item.categoryCode) else viewState.b()
        }
    }
}
