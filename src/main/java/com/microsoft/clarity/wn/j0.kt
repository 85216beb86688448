package com.microsoft.clarity.wn

import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/** The review of a file for the limit upgrade: Done sends it; a refusal goes back to the intro. */
class j0 : com.microsoft.clarity.wg.a<l0>() {
    override val router: Router = get<UpgradeLimitRouter>()
    private val upload: LimitPhoto = get()

    /** Back to the intro. */
    val v = Intro(router)

    override fun savePhoto() {
        val photo = photo ?: return
        viewState.M2(true)
        upload.send(photo, { viewState.M2(false); router.newRootScreen(Screens.UpgradeLimitInProcess) }) { text ->
            viewState.M2(false)
            viewState.o0(text)
        }
    }

    class Intro(private val router: Router) {
        fun M0() = router.backTo(null)
    }
}
