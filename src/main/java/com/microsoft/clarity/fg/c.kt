package com.microsoft.clarity.fg

import finance.robo.android.documents.entity.Document
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A documents list screen: shows the documents (J0) and the outcome of downloading one. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface DocumentsView : com.microsoft.clarity.yd.i, com.microsoft.clarity.se.c<Document> {
    /** The document [name] from [url] was saved to the file [path]. */
    fun a(path: String, name: String?, url: String?)

    /** The document could not be downloaded. */
    fun b()
}

typealias c = DocumentsView
