/*
 * Drives the limit-upgrade intro. On first attach it asks for the photo's status with the loader
 * shown and, on a rejected status, shows the refusal with the server's message. A missing body
 * offers a retry through P3 and a transport failure through A2; both retries run the same load.
 * The camera and file buttons push the make-photo screen with the gallery flag. Cancel asks the
 * server to drop the upgrade, then hands over to the customer's next step.
 */
package com.microsoft.clarity.wn

import android.content.Context
import com.microsoft.clarity.xs.NextStep
import moxy.MvpPresenter
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.LimitPhotoDTO
import robot.zaimer.ru.network.PhotoApi

/**
 * The limit upgrade's intro: the camera or a file; cancel gives up the upgrade. A refused photo
 * (the server's rejection or an upload error) is told on the intro.
 */
class a0 : MvpPresenter<c0>(), KoinComponent {
    private val api: PhotoApi = get()
    private val router: UpgradeLimitRouter = get()
    private val next: NextStep = get()
    private val context: Context = get()

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        api.limitPhotoStatus().enqueue(object : Callback<LimitPhotoDTO> {
            override fun onResponse(call: Call<LimitPhotoDTO>, response: Response<LimitPhotoDTO>) {
                viewState.M2(false)
                // A response without a body, any non-2xx one included, counts as an error with
                // retry rather than as a status.
                val status = response.body() ?: return viewState.P3 { load() }
                // K is shown for every parsed status; only "rejected" adds the notice, with an
                // empty body when the server sends no message.
                viewState.K()
                if (status.status == "rejected") {
                    viewState.Q2(context.getString(R.string.limit_upgrade_photo_rejected), status.message ?: "")
                }
            }

            override fun onFailure(call: Call<LimitPhotoDTO>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }

    fun onMakePhotoClick() = router.navigateTo(Screens.UpgradeLimitMake(gallery = false))

    fun onLoadPhotoClick() = router.navigateTo(Screens.UpgradeLimitMake(gallery = true))

    fun onCancelClick() {
        viewState.M2(true)
        api.limitPhotoCancel().enqueue(object : Callback<ResponseBody> {
            // Any HTTP answer, error codes included, counts as cancelled; the block given to
            // next.open hides the loader and shows P3 with no retry action.
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) =
                next.open { viewState.M2(false); viewState.P3(null) }

            // A cancel that never reached the server is not retried: A2 gets null.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                viewState.M2(false)
                viewState.A2(null)
            }
        })
    }

    /** The photo could not be sent: [text] says why. */
    fun onError(text: String?) = viewState.Q2(context.getString(R.string.limit_upgrade_photo_error), text ?: "")

    /** The server refused the photo. */
    fun onRejected() = load()
}
