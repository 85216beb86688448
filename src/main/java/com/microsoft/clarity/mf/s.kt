package com.microsoft.clarity.mf

import finance.robo.android.documents.entity.Document
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The data-collection screen: what is collected (each to tick), the documents, the permissions. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface DataCollectScreenView : com.microsoft.clarity.yd.i {
    /** Opens the document at [path] named [name]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun a(path: String, name: String?, title: String?)

    fun a4(descriptions: List<com.microsoft.clarity.gf.a>)

    fun d(documents: List<Document>)

    /** Asks the system for [permissions]; an empty list means there is nothing to ask. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun e(permissions: List<String>)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias s = DataCollectScreenView
