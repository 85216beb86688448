package com.microsoft.clarity.mf

import finance.robo.android.documents.entity.Document
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The geo dialog: asks for the location permissions and lists the documents that go with it. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface GeoView : com.microsoft.clarity.yd.i {
    /** Opens the document at [path] (a file or an address) under [title]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun a(path: String, name: String?, title: String?)

    fun showDocuments(documents: List<Document>)

    /** Asks the system for [permissions]; an empty list means there is nothing to ask. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestPermissions(permissions: List<String>)
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias b0 = GeoView
