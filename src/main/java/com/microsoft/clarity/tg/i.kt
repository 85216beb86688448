package com.microsoft.clarity.tg

import finance.robo.android.photoid.entity.PhotoTypeDTO
import finance.robo.android.photoid.ui.instruction.InstructionStep
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.network.PhotoApi
import robot.zaimer.ru.network.PhotoInstructionDTO

/**
 * How to take the photo of a type: the server's instruction for the type and flow, with the
 * server's picture when it gives one, else the app's; the app's own text when the server is away.
 */
class i : MvpPresenter<k>(), KoinComponent {
    private val api: PhotoApi = get()

    fun r(photoType: PhotoTypeDTO, type: String) {
        api.instruction(photoType.name, type).enqueue(object : Callback<PhotoInstructionDTO> {
            override fun onResponse(call: Call<PhotoInstructionDTO>, response: Response<PhotoInstructionDTO>) {
                val body = response.body() ?: return fallback(photoType)
                viewState.q(
                    InstructionStep(
                        titleText = body.title, headerText = body.header, bodyText = body.body, url = body.url,
                        imageResId = if (body.url == null) R.drawable.photoid_instruction else 0
                    )
                )
            }

            override fun onFailure(call: Call<PhotoInstructionDTO>, t: Throwable) = fallback(photoType)
        })
    }

    private fun fallback(photoType: PhotoTypeDTO) = viewState.q(
        InstructionStep(titleText = photoType.title, headerResId = R.string.photo_instruction_header,
            bodyResId = R.string.photo_instruction_body, imageResId = R.drawable.photoid_instruction)
    )
}
