package com.microsoft.clarity.ug

import com.otaliastudios.cameraview.controls.Facing
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The camera screen of one photo: take it, or pick a file. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface MakePhotoView : com.microsoft.clarity.yd.i {
    fun showTitle(title: String)

    fun setGalleryVisible(visible: Boolean)

    fun onFacingChanged(facing: Facing)

    /** Lets the customer pick a file of one of [fileExtensions]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openFilePicker(fileExtensions: List<String>)

    /** The photo is taken and sent: the container goes on. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun sendResult()
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias f = MakePhotoView
