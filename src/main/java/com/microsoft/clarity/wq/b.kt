package com.microsoft.clarity.wq

import android.util.Log
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R

/** The intro's presenter: the slides, their events and the way out. */
class b : MvpPresenter<i>(), KoinComponent {

    val m = c(get())

    /** Which onboarding the customer sees, reported with each event. */
    val p = "default"

    override fun onFirstViewAttach() {
        viewState.t3(
            linkedSetOf(
                g(R.string.intro_slide_1_title, R.string.intro_slide_1_text, R.drawable.intro_slide_1),
                g(R.string.intro_slide_2_title, R.string.intro_slide_2_text, R.drawable.intro_slide_2),
                g(R.string.intro_slide_3_title, R.string.intro_slide_3_text, R.drawable.intro_slide_3)
            )
        )
    }

    /** An analytics event of the intro; skipping it, or its "super" button, ends the intro. */
    fun o(eventName: String, params: Map<String, Any>) {
        Log.i("Intro", "$eventName $params")
        if (eventName == "skip" || eventName == "super") m.y0()
    }
}
