package com.microsoft.clarity.mf

import android.content.Context
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The data-collection dialog: lists the documents, asks for the permissions on accept, then sends the device data. */
class h : MvpPresenter<j>(), KoinComponent {

    val o: Context = get()

    /** The dialog. */
    val e: j get() = viewState

    override fun onFirstViewAttach() = viewState.d(dataCollectDocuments(o, "file:///android_asset/"))

    /** Accept: the permissions not granted yet are asked for; the dialog stays open meanwhile. */
    fun onAccept() = viewState.e(missingDataCollectPermissions(o))

    /** The permissions are settled: the device data is collected and sent. */
    fun r(collector: g) = collector.a()
}
