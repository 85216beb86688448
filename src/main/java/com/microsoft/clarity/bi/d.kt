package com.microsoft.clarity.bi

import android.view.View
import com.microsoft.clarity.df.a
import com.microsoft.clarity.df.c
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
 * A name form's presenter: asks the suggestion service for each part of the name as it is typed
 * and gives the found names to the part's field.
 */
abstract class d<V : g> : MvpPresenter<V>(), KoinComponent, com.microsoft.clarity.ed.e {

    override val presenterScope = MainScope()

    private val api: RegistrationApi = get()
    private val pending = mutableMapOf<String, Job>()

    /** The form's validated fields. */
    var inputs: List<com.microsoft.clarity.ue.c> = emptyList()
        private set

    fun n(views: Array<View>) {
        inputs = views.filterIsInstance<com.microsoft.clarity.ue.c>()
    }

    /** Looks up suggestions for [query]; a newer query of the same part replaces an older one. */
    fun s(query: a) {
        pending[query.part]?.cancel()
        if (query.query.isBlank()) return
        pending[query.part] = e {
            val found = try {
                api.fioSuggestions(query.part, query.query).body().orEmpty()
            } catch (e: Exception) {
                return@e
            }
            val results = c(found.map { item ->
                val value = item.get("value").asString
                DaDataSuggestionsResultItem(value, value, DaDataResultData())
            })
            when (query.part) {
                "surname" -> viewState.w3(results)
                "name" -> viewState.T0(results)
                else -> viewState.j2(results)
            }
        }
    }

    override fun onDestroy() {
        presenterScope.cancel()
    }
}
