package com.microsoft.clarity.vg

import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.hg.h
import com.microsoft.clarity.ig.UploadQueue
import com.microsoft.clarity.rg.f
import finance.robo.android.photoid.entity.PhotoDTO
import finance.robo.android.photoid.entity.PhotoTypeDTO
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.PhotoApi
import robot.zaimer.ru.network.PhotoStatusDTO

/**
 * The photo list: the server's photos of the mode [r] with their status, merged with the upload
 * state of the photos taken here; upload events refresh the rows as they come.
 */
abstract class b<V : o> : MvpPresenter<V>(), KoinComponent {

    private val api: PhotoApi = get()
    private val store: com.microsoft.clarity.ig.c = get()
    private val uploads: UploadQueue = get()
    private val events: com.microsoft.clarity.hg.e = get()

    /** The mode of the photos (photo_id, ...), from the container. */
    var r = "photo_id"

    /** The screen. */
    val e_3: V get() = viewState

    private var statuses: List<PhotoStatusDTO> = emptyList()

    /** The latest load; an answer to an older one is stale and dropped. */
    private var request = 0

    private val onUpload: (h) -> Unit = { event ->
        // a photo sent changes its status on the server; others only change here
        if (event is h.c) load(false) else show(false)
        if (event is h.a) viewState.H2(event.photo)
    }

    /** Takes the photo of [type] again. */
    abstract fun remake(type: PhotoTypeDTO)

    override fun onFirstViewAttach() {
        events.a(onUpload)
    }

    override fun onDestroy() {
        events.b(onUpload)
    }

    /** The list is ready: load it. */
    fun n(recycler: RecyclerView) = load(true)

    fun onRefresh() = load(false)

    private fun load(autoScroll: Boolean) {
        viewState.M2(true)
        val id = ++request
        api.types(r).enqueue(object : Callback<List<PhotoStatusDTO>> {
            override fun onResponse(call: Call<List<PhotoStatusDTO>>, response: Response<List<PhotoStatusDTO>>) {
                if (id != request) return
                viewState.M2(false)
                statuses = response.body() ?: return viewState.P3 { load(autoScroll) }
                show(autoScroll)
            }

            override fun onFailure(call: Call<List<PhotoStatusDTO>>, t: Throwable) {
                if (id != request) return
                viewState.M2(false)
                viewState.A2 { load(autoScroll) }
            }
        })
    }

    private fun show(autoScroll: Boolean) {
        val items = statuses.map { j(f.toType(it), store.a(it.name), it.status, it.message) }
        viewState.H3(items, autoScroll)
        viewState.N(items.any { it.status == "rejected" && it.needsAction })
        viewState.A1(items.any { it.status == "uploaded" || it.status == "moderation" })
        if (items.isNotEmpty() && items.all { it.status == "accepted" }) viewState.onPhotosAccepted()
    }

    /** A tap on a row: a failed upload offers retry or remake; a photo still missing is taken. */
    fun onItemClick(item: j) {
        when {
            item.photo?.uploadState == PhotoDTO.UPLOAD_STATE_ERROR -> viewState.H2(item.photo)
            item.needsAction -> remake(item.type)
        }
    }

    /** Sends [photo] again. */
    fun v(photo: PhotoDTO) {
        uploads.enqueue(photo)
        show(false)
        viewState.M2(false)
    }

    /** Takes [photo] again. */
    fun u(photo: PhotoDTO) = remake(photo.type)
}
