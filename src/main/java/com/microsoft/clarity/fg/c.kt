package com.microsoft.clarity.fg

import finance.robo.android.documents.entity.Document
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A documents list screen: shows the documents and the outcome of downloading one. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface c : com.microsoft.clarity.yd.i {
    /** The documents to list. */
    fun J0(items: List<Document>, animate: Boolean)

    /** The document [name] from [url] was saved to the file [path]. */
    fun a(path: String, name: String?, url: String?)

    /** The document could not be downloaded. */
    fun b()
}
