package com.microsoft.clarity.wo

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The complaint form: theme, text and attached files. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ComplainView : com.microsoft.clarity.yd.i {
    /** Opens the file picker for the MIME [types]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun G1(types: List<String>)

    fun d2(filesList: List<n>)

    /** Enables the send button. */
    fun h(enabled: Boolean)

    /** Too many files. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun t0()

    /** The file [name] is too big. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun S2(name: String?)

    /** All files together are too big. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun G0()
}

/**
 * The file [name] is attached already: told to the shown form only, apart from [ComplainView], whose
 * state commands are named by their method, so that `S2` and `s2` would give the same command.
 */
interface ComplainFilesView {
    fun s2(name: String?)
}

typealias l = ComplainView
