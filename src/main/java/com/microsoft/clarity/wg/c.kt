package com.microsoft.clarity.wg

import android.net.Uri
import finance.robo.android.photoid.entity.PhotoTypeDTO
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The review of a photo taken: the photo, the agreement and Done / Remake / Gallery / Help. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SelectPhotoView : com.microsoft.clarity.yd.i {
    fun showPhoto(uri: Uri)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openFilePicker(fileExtensions: List<String>)

    /** How to take a photo of [photoType]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showHelp(photoType: PhotoTypeDTO)

    /** The photo is accepted by the customer: the container goes on. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun sendResult()
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias c = SelectPhotoView
