package com.microsoft.clarity.rg

import finance.robo.android.photoid.entity.PhotoTypeDTO
import com.otaliastudios.cameraview.controls.Facing
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.PhotoApi
import robot.zaimer.ru.network.PhotoStatusDTO

/**
 * The photo ID steps: asks the server which photos it needs, opens the camera for each photo not
 * taken yet, one after the other, and then the list of the photos with their status.
 */
class f : MvpPresenter<j>(), KoinComponent {

    private val api: PhotoApi = get()
    private val store: com.microsoft.clarity.ig.c = get()
    private val router: PhotoIdRouter = get()

    /** The photo list may be opened: every photo has been taken once. */
    var q = false

    /** The screen, for the back handling of its container. */
    val e_3: j get() = viewState

    var mode = "photo_id"

    private var types: List<PhotoStatusDTO>? = null

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        api.types(mode).enqueue(object : Callback<List<PhotoStatusDTO>> {
            override fun onResponse(call: Call<List<PhotoStatusDTO>>, response: Response<List<PhotoStatusDTO>>) {
                viewState.M2(false)
                types = response.body() ?: return viewState.P3 { load() }
                s()
            }

            override fun onFailure(call: Call<List<PhotoStatusDTO>>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }

    /** The instruction has been shown: it comes once, before the first photo to take. */
    private var instructed = false

    /**
     * The next step: the instruction first, then the step "N of M" of the first photo not taken, or
     * the list when all are.
     */
    fun s() {
        val all = types ?: return
        val next = all.firstOrNull { it.status == "none" && store.a(it.name) == null }
        if (next != null && !instructed) {
            instructed = true
            router.newRootScreen(Screens.PhotoIdInstruction(toType(next), mode))
        } else if (next != null) {
            router.newRootScreen(Screens.PhotoIdStep(all.indexOf(next) + 1, all.size, toType(next)))
        } else {
            q = true
            router.newRootScreen(Screens.PhotoIdList)
        }
    }

    companion object {
        fun toType(status: PhotoStatusDTO) = PhotoTypeDTO(status.name, status.title, status.mask, Facing.valueOf(status.facing))
    }
}
