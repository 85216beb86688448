package com.microsoft.clarity.bi

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A name form whose three fields (surname, name, patronymic) show suggestions. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface FioSearchView : moxy.MvpView {
    /** Suggestions of the first field (the surname). */
    fun w3(results: com.microsoft.clarity.df.c)

    fun T0(results: com.microsoft.clarity.df.c)

    fun j2(results: com.microsoft.clarity.df.c)

    fun C2(visibility: Boolean)

    fun b3(visibility: Boolean)

    /** Shows or hides the patronymic. */
    fun i0(visibility: Boolean)
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias g = FioSearchView
