package com.microsoft.clarity.vg

import finance.robo.android.photoid.entity.PhotoDTO
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The list of the photos to send, each with its upload or moderation status. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PhotoListView : com.microsoft.clarity.yd.i {
    /** The rows; [autoScroll] scrolls to the first row that needs the customer. */
    fun H3(items: List<j>, autoScroll: Boolean)

    /** Some photo was rejected and must be taken again. */
    fun N(visible: Boolean)

    /** Some photo waits for the moderator. */
    fun A1(pending: Boolean)

    /** The upload of [photo] failed: retry or take it again. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun H2(photo: PhotoDTO)

    fun clearViews()

    /** Every photo is accepted: the photo ID is done. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onPhotosAccepted()
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias o = PhotoListView
