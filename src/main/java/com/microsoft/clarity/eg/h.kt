/*
 * Keeps the URL list screen in step with UrlListStorage. Each choose, add or remove writes the
 * storage first and then rebuilds the whole list for the view through showUrls, so the view never
 * shows a state the storage lacks.
 */
package com.microsoft.clarity.eg

import finance.robo.android.devmode.url.UrlListStorage
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import moxy.MvpPresenter

/** The backend URL list: choose the URL the app talks to, add one, remove one. */
class h(private val storage: UrlListStorage) : MvpPresenter<UrlListView>(), com.microsoft.clarity.ed.e {

    override val presenterScope = MainScope()

    override fun onFirstViewAttach() {
        showUrls()
    }

    fun chooseUrl(url: com.microsoft.clarity.cg.a) {
        storage.chosenUrl = url.url
        showUrls()
    }

    fun addUrl(url: String?) {
        // Null or blank input such as "  " trims to empty and changes nothing.
        val newUrl = url?.trim().orEmpty()
        if (newUrl.isEmpty()) return
        storage.add(newUrl)
        showUrls()
    }

    fun removeUrl(url: com.microsoft.clarity.cg.a) {
        storage.remove(url.url)
        showUrls()
    }

    private fun showUrls() {
        val chosen = storage.chosenUrl
        viewState.m2(storage.urls().map { com.microsoft.clarity.cg.a(it, it == chosen) })
    }

    override fun onDestroy() {
        presenterScope.cancel()
    }
}
