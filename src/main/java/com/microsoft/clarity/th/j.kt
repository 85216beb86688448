package com.microsoft.clarity.th

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The rating dialog: stars, then a review for a low rating, or the store for a high one. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RatingView : com.microsoft.clarity.yd.i {
    /** Shows [rating] stars. */
    fun O(rating: Float)

    /** Shows the review step; with [isVisible] the reasons to choose from instead of a free text. */
    fun E0(isVisible: Boolean)

    /** The reasons to choose from. */
    fun E1(extendedItems: List<com.microsoft.clarity.rh.a>)

    /** Opens the app's store page and closes. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun y3()

    /** The review is sent: the thank-you. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun F3()

    /** The review text is required. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun q1()

    /** The review could not be sent. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun v1()
}

typealias j = RatingView
