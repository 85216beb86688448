/*
 * Keeps the view's photo icons in step with the store. Each upload event and each attach repost
 * the store's full list. The listener is registered on first attach and removed on destroy.
 */
package com.microsoft.clarity.sg

import com.microsoft.clarity.hg.h as Upload
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The icons of the photos taken, refreshed on each upload event. */
class h : MvpPresenter<k>(), KoinComponent {
    private val store: com.microsoft.clarity.ig.c = get()
    private val events: com.microsoft.clarity.hg.e = get()

    /**
     * One instance is kept, so events.b can remove exactly what events.a added.
     */
    private val onUpload: (Upload) -> Unit = { show() }

    override fun onFirstViewAttach() {
        events.a(onUpload)
        show()
    }

    override fun attachView(view: k) {
        super.attachView(view)
        show()
    }

    private fun show() = viewState.z(store.all())

    override fun onDestroy() = events.b(onUpload)
}
