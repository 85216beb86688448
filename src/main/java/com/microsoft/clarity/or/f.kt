package com.microsoft.clarity.or

import android.view.View
import android.view.ViewGroup
import finance.robo.android.dadata.data.models.address.DaDataResultData
import finance.robo.android.dadata.data.models.address.DaDataSuggestionsResultItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.network.RegistrationApi

/**
 * A passport form's presenter: looks up the issuers for the typed name or subdivision code and
 * keeps the form's validated fields.
 */
open class f : MvpPresenter<h>(), KoinComponent, com.microsoft.clarity.ed.e {

    override val presenterScope = MainScope()

    private val api: RegistrationApi = get()
    private var pending: Job? = null

    /** The issuers of the last answer. */
    var q: List<DaDataSuggestionsResultItem> = emptyList()
        private set

    /** The form's validated fields. */
    val inputs = mutableListOf<com.microsoft.clarity.ue.c>()

    override fun onFirstViewAttach() {
        viewState.x()
    }

    /** Adds the validated fields in [views] (and inside them) to the form's fields. */
    fun n(views: Array<View>) {
        fun collect(view: View): List<com.microsoft.clarity.ue.c> = when (view) {
            is com.microsoft.clarity.ue.c -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
            else -> emptyList()
        }
        views.flatMap { collect(it) }.filter { it !in inputs }.let { inputs += it }
    }

    fun r(query: com.microsoft.clarity.ef.a) {
        pending?.cancel()
        pending = e {
            val found = try {
                api.fmsSuggestions(query.query).body().orEmpty()
            } catch (e: Exception) {
                return@e
            }
            q = found.map { item ->
                val name = item.get("name").asString
                val code = item.get("code").asString
                DaDataSuggestionsResultItem(code, name, DaDataResultData().apply { put("name", name); put("code", code) })
            }
            val results = com.microsoft.clarity.ef.e(q)
            if (query is com.microsoft.clarity.ef.b) viewState.Z2(results) else viewState.D3(results)
        }
    }

    override fun onDestroy() {
        presenterScope.cancel()
    }
}
