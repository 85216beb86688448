package com.microsoft.clarity.tg

import finance.robo.android.photoid.ui.instruction.InstructionStep
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** How to take a photo: one instruction step. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PhotoInstructionView : moxy.MvpView {
    fun q(step: InstructionStep)
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias k = PhotoInstructionView
