package com.microsoft.clarity.mf

import android.content.Context
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R

/** The data-collection screen: what is collected, the documents; accept asks the permissions and sends the data, decline closes. */
class q : MvpPresenter<s>(), KoinComponent {

    private val context: Context = get()

    /** Whether the customer accepted; the data is sent only then. */
    var r = false

    /** Collects and sends the device data. */
    val o = g(context)

    /** The screen. */
    val e: s get() = viewState

    private val documents = dataCollectDocuments(context)

    override fun onFirstViewAttach() {
        val titles = context.resources.getStringArray(R.array.data_collect_items)
        val infos = context.resources.getStringArray(R.array.data_collect_items_info)
        viewState.a4(titles.zip(infos) { title, info -> com.microsoft.clarity.gf.a(title, info) })
        viewState.d(documents)
    }

    fun onAccept() {
        r = true
        viewState.e(missingDataCollectPermissions(context))
    }

    fun onDecline() {
        r = false
        viewState.finish()
    }

    /** The link in the header opens the consent itself. */
    fun onHeaderLinkClicked() = documents.first().let { viewState.a(it.url!!, it.title, it.title) }
}
