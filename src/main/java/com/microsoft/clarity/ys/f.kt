/*
 * Presenter for the screen that shows the passport the smart service read. On first attach it
 * loads the passport data and then points the view at the photo's URL. Continue navigates to the
 * check-passport screen, and onPassportChecked and onRetakeClick both go through send. After a
 * successful confirm or retake, send hands over to NextStep, which opens the next step as the new
 * root. Progress stays on until that step opens or some error is shown.
 */
package com.microsoft.clarity.ys

import com.microsoft.clarity.xs.NextStep
import moxy.MvpPresenter
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.BaseUrl
import robot.zaimer.ru.network.PhotoApi

/**
 * The passport read from the photo: shows it with the photo; continue opens the check-passport
 * screen, whose "ok" confirms it; or the customer takes the photo again; then the next step opens.
 */
class f : MvpPresenter<m>(), KoinComponent {
    private val api: PhotoApi = get()
    private val next: NextStep = get()
    private val baseUrl: BaseUrl = get()
    private val router: ru.terrakok.cicerone.Router = get()

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        api.smartPassport().enqueue(object : Callback<com.microsoft.clarity.ds.b> {
            override fun onResponse(call: Call<com.microsoft.clarity.ds.b>, response: Response<com.microsoft.clarity.ds.b>) {
                viewState.M2(false)
                // The elvis return sits inside the argument, so a missing body shows the unknown
                // error with a reload and skips both K0 and the photo URL.
                viewState.K0(response.body() ?: return viewState.P3 { load() })
                // The photo path is resolved against whatever base URL is current at reply time,
                // so a switched backend gets its own photo.
                viewState.k(baseUrl.current().resolve("api/smart/photo").toString())
            }

            override fun onFailure(call: Call<com.microsoft.clarity.ds.b>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }

    fun onContinueClick() = router.navigateTo(robot.zaimer.ru.cicerone.Screens.CheckPassport)

    /** The passport is confirmed. */
    fun onPassportChecked() = send(api.smartConfirm())

    fun onRetakeClick() = send(api.smartRetake())

    private fun send(call: Call<ResponseBody>) {
        viewState.M2(true)
        call.enqueue(object : Callback<ResponseBody> {
            // On success, progress stays on while NextStep asks for the milestone. Only its error
            // callback turns progress off and shows the unknown error; otherwise the new root
            // screen replaces this one.
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) =
                if (response.isSuccessful) next.open { viewState.M2(false); viewState.P3(null) }
                else { viewState.M2(false); viewState.P3(null) }

            // A failed send offers no retry, so the customer has to tap confirm or retake again.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                viewState.M2(false)
                viewState.A2(null)
            }
        })
    }
}
