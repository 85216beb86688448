package com.microsoft.clarity.ro

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The guest shell: a drawer of pages, and the dialogs it puts over them. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface GuestView : MvpView {
    /** Asks for the location; the dialog reports back when it closes. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showGeoDialog()

    /** Warns that a VPN is on. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showVpnNotification()

    fun setComplaintVisible(visible: Boolean)
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias f = GuestView
