/*
 * Presenter for the complaint's SMS code screen, built on the shared code-entry presenter jt.a.
 * Both its calls use the id of the injected Complaint, and both do nothing useful without one. s
 * sends the trimmed code: success opens the complaint-success screen, and a rejected code passes
 * the server's error text to c3. sendCode asks for a new code and reports only whether the request
 * succeeded.
 */
package com.microsoft.clarity.zo

import android.content.Context
import com.google.gson.JsonObject
import com.microsoft.clarity.wo.Back
import com.microsoft.clarity.wo.Complaint
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.ComplaintApi
import ru.terrakok.cicerone.Router

/** The complaint's SMS code: a right code keeps the complaint and shows the success; a wrong one its error. */
class d : com.microsoft.clarity.jt.a<ComplaintSmsCodeView>(Platform.context()), KoinComponent {
    private val api: ComplaintApi = get()
    private val router: Router = get()
    private val complaint: Complaint = get()

    val r = Back(router)

    /** The code typed. */
    var code = ""

    override fun s() {
        // With no complaint id yet, the check silently does nothing and no progress is shown.
        val id = complaint.id ?: return
        viewState.M2(true)
        api.confirm(id, JsonObject().apply { addProperty("code", code.trim()) }).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                viewState.M2(false)
                if (response.isSuccessful) return router.navigateTo(Screens.ComplaintSuccess)
                // Reads the error body as a JSON object and takes its "error" string. An empty
                // body, a body that isn't JSON or an absent key all give null.
                val error = response.errorBody()?.string()?.let { runCatching { com.google.gson.JsonParser.parseString(it).asJsonObject.get("error")?.asString }.getOrNull() }
                // The message goes under the key "error". For example, a body of {"error":"Wrong
                // code"} shows "Wrong code", and anything unreadable shows
                // error_something_went_wrong.
                viewState.c3(mapOf("error" to listOf(error ?: Platform.context().getString(robot.zaimer.ru.R.string.error_something_went_wrong))))
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { s() }
            }
        })
    }

    override fun sendCode(done: (sent: Boolean) -> Unit) {
        // Without an id, the resend reports failure at once and makes no request.
        val id = complaint.id ?: return done(false)
        api.resend(id).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) = done(response.isSuccessful)
            override fun onFailure(call: Call<JsonObject>, t: Throwable) = done(false)
        })
    }

    /**
     * Needed because the Context goes to the superclass constructor, which runs before this
     * class's injected fields exist, so it is fetched from Koin directly.
     */
    private object Platform : KoinComponent {
        fun context(): Context = get()
    }
}
