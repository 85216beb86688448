package com.microsoft.clarity.vh

import android.view.View
import finance.robo.android.robowebview.dto.RedirectUrlDTO
import moxy.MvpPresenter

/**
 * Presenter of an in-app web page: hears every URL the page moves to and, once it is one of the
 * redirect's back URLs, hands the result on.
 */
abstract class a<V : e> : MvpPresenter<V>() {

    /** The screen's root view, handed over once the screen's base setup has run. */
    open fun n(view: View) {}

    /** A URL the page moved to during the load of [redirectDTO]; a back URL is its result. */
    fun w(redirectDTO: RedirectUrlDTO, url: String) {
        if (redirectDTO.backUrls.any { url.startsWith(it) }) {
            onBackUrl(redirectDTO, url)
        }
    }

    /** The page reached [url], one of [redirectDTO]'s back URLs. */
    protected abstract fun onBackUrl(redirectDTO: RedirectUrlDTO, url: String)
}
