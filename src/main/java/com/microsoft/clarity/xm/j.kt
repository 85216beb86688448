/*
 * Updates the customer's income. Both CabinetApi calls go through answer(), which hides the loader
 * and passes a successful body on; otherwise it shows P3 or A2 with a retry that repeats the same
 * call. After a save, the loans tab is reloaded with its own retries. The consent PDF is fetched
 * with the Retrofit call factory and written into the cache's documents folder off the main
 * thread. The result is posted to the main looper before the view is touched.
 */
package com.microsoft.clarity.xm

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.microsoft.clarity.ao.LoansTab
import com.microsoft.clarity.cq.k
import java.io.File
import java.io.IOException
import moxy.MvpPresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import robot.zaimer.ru.R
import robot.zaimer.ru.network.BaseUrl
import robot.zaimer.ru.network.CabinetApi

/** Bringing the customer's income up to date before a new loan. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ActualizeDataView : com.microsoft.clarity.yd.i {
    /** Shows the data the customer gave last. */
    fun N0(data: k)

    /** The document [name] from [url] was saved to the file [path]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun a(path: String, name: String?, url: String?)
}

typealias l = ActualizeDataView

/**
 * Loads the income given last, saves the new one (then the loans tab opens the customer's next
 * step) and downloads the consent document the notice links to.
 */
class j : MvpPresenter<l>(), KoinComponent {
    /**
     * This is a getter, so CabinetApi is looked up from Koin on each use.
     */
    private val api get() = get<CabinetApi>()
    /**
     * OkHttp's own callbacks do not run on the main thread, so openDocument posts its view calls
     * through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        // A failed load retries load itself; the loader shown here is hidden inside answer.
        api.actualization().enqueue(answer({ load() }) { data: k -> viewState.N0(data) })
    }

    fun save(income: Int) {
        viewState.M2(true)
        // The retry lambdas capture income, so a retry sends the same value, for example 45000
        // again.
        api.actualize(k(income)).enqueue(answer({ save(income) }) { _: JsonObject ->
            LoansTab.reload(failed = { viewState.A2 { save(income) } }, noScreen = { viewState.P3 { save(income) } })
        })
    }

    /** Downloads the consent document with the session. */
    fun openDocument() {
        val context = get<Context>()
        val name = context.getString(R.string.actualize_data_document_name)
        // The path is resolved against the base URL current at the time of the tap, so a backend
        // change is picked up on the next download.
        val url = get<BaseUrl>().current().resolve("api/cabinet/actualization/consent.pdf").toString()
        // The file name is fixed, so each download overwrites the previous copy.
        val file = File(File(context.cacheDir, "documents"), "consent.pdf")
        viewState.M2(true)
        get<Retrofit>().callFactory().newCall(Request.Builder().url(url).build()).enqueue(object : okhttp3.Callback {
            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                val saved = try {
                    response.use {
                        // A non-2xx code is turned into an IOException, so it ends in the same
                        // failure message as a failed write.
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code()}")
                        file.parentFile!!.mkdirs()
                        file.outputStream().use { out -> it.body()!!.byteStream().copyTo(out) }
                    }
                    true
                } catch (e: IOException) {
                    false
                }
                // saved is worked out on OkHttp's thread; the view is touched only inside this
                // post.
                mainHandler.post {
                    viewState.M2(false)
                    if (saved) viewState.a(file.path, name, url) else viewState.u(R.string.document_loading_failed)
                }
            }

            override fun onFailure(call: okhttp3.Call, e: IOException) {
                mainHandler.post { viewState.M2(false); viewState.u(R.string.document_loading_failed) }
            }
        })
    }

    private fun <T> answer(retry: () -> Unit, done: (T) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            viewState.M2(false)
            // A 2xx answer without a body and any error code both end in P3 with retry; done runs
            // only with a body.
            response.body()?.takeIf { response.isSuccessful }?.let(done) ?: viewState.P3(retry)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            viewState.M2(false)
            viewState.A2(retry)
        }
    }
}
