package com.microsoft.clarity.mf

import finance.robo.android.documents.entity.Document
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The data-collection dialog: the consent's documents and the permissions it asks for. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface DataCollectDialogView : com.microsoft.clarity.yd.i {
    /** Asks the system for [permissions]; an empty list means there is nothing to ask. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun e(permissions: List<String>)

    fun d(documents: List<Document>)

    /** Opens the document at [path] under [title]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun a(path: String, title: String?, url: String?)
}

/** Moxy's compiler needs an upper-case name; the dialog uses this one. */
typealias j = DataCollectDialogView
