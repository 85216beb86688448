package com.microsoft.clarity.sg

import finance.robo.android.photoid.entity.PhotoDTO
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A strip of icons, one per photo taken, showing its upload state. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PhotoIconsView : moxy.MvpView {
    fun z(items: List<PhotoDTO>)
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias k = PhotoIconsView
