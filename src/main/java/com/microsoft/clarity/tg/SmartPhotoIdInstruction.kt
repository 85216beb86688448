package com.microsoft.clarity.tg

import finance.robo.android.photoid.entity.PhotoTypeDTO
import finance.robo.android.photoid.ui.instruction.InstructionStep
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.R

/** How to photograph the passport for the smart service: one step, then continue. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SmartPhotoIdInstructionView : MvpView {
    fun showStep(step: InstructionStep)

    fun clearViews()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeSheet()
}

/** The smart service's photo instruction: the app's own step for the passport spread. */
class SmartPhotoIdInstructionPresenter : MvpPresenter<SmartPhotoIdInstructionView>() {
    fun load(photoType: PhotoTypeDTO) = viewState.showStep(
        InstructionStep(titleText = photoType.title, headerResId = R.string.photo_instruction_header,
            bodyResId = R.string.photo_instruction_body, imageResId = R.drawable.photoid_instruction)
    )

    fun onContinueClicked() = viewState.closeSheet()
}
