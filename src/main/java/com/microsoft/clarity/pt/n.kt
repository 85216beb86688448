package com.microsoft.clarity.pt

import com.microsoft.clarity.qe.c
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The info screen view [OpenLinkInfoView] under the name the screens use. Moxy's compiler derives
 * its generated class names from the view's name and cannot take a lower-case one.
 */
typealias n = OpenLinkInfoView

/** An info screen that opens a web link. */
@StateStrategyType(OneExecutionStateStrategy::class)
interface OpenLinkInfoView : c {
    /** Opens [link] outside the app. */
    fun z1(link: String)
}
