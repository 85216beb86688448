/*
 * Collects the complaint sender's name, phone and e-mail, checks them, and sends them with the
 * theme, text and files held on the injected complaint object. On first attach the fields are
 * prefilled from the server. x() builds one JSON body with each file Base64-encoded, and on
 * success stores the returned id on the complaint before navigating to the code screen.
 */
package com.microsoft.clarity.ap

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.microsoft.clarity.wo.Back
import com.microsoft.clarity.wo.Complaint
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.ComplaintApi
import ru.terrakok.cicerone.Router

/**
 * The complaint's personal data: a name of two words at least, a phone of 11 digits, an e-mail
 * and the consent; sending it with the form sends the complaint and its SMS code.
 */
class g : MvpPresenter<i>(), KoinComponent {
    private val api: ComplaintApi = get()
    private val router: Router = get()
    private val complaint: Complaint = get()

    val n = Back(router)

    /** The name, the phone's digits and the e-mail as typed; the consent. */
    var t = ""
    var u = ""
    var v = ""
    var w = false

    val e: i get() = viewState

    override fun onFirstViewAttach() {
        viewState.h(false)
        api.personal().enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // A failed call or empty body leaves the form for the user to fill; absent fields
                // are passed as empty strings.
                val known = response.body() ?: return
                viewState.P2(known.get("fio")?.asString.orEmpty(), known.get("phone")?.asString.orEmpty(), known.get("email")?.asString.orEmpty())
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) = Unit
        })
    }

    /** The data may be sent. */
    fun r(): Boolean = w && t.trim().split(Regex("\\s+")).size >= 2 && u.length == 11 &&
        Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(v.trim())

    fun x() {
        if (!r()) return
        viewState.d0()
        viewState.M2(true)
        val context: Context = get()
        val body = JsonObject().apply {
            addProperty("theme", complaint.theme)
            addProperty("text", complaint.text)
            addProperty("fio", t.trim())
            addProperty("phone", u)
            addProperty("email", v.trim())
            add("files", JsonArray().apply {
                // Each file is read whole into memory and Base64-encoded without line breaks; a
                // URI that opens no stream is sent as empty content.
                complaint.files.forEach { file ->
                    val bytes = context.contentResolver.openInputStream(Uri.parse(file.uri))?.use { it.readBytes() } ?: ByteArray(0)
                    add(JsonObject().apply {
                        addProperty("name", file.name)
                        addProperty("content", Base64.encodeToString(bytes, Base64.NO_WRAP))
                    })
                }
            })
        }
        api.send(body).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                viewState.M2(false)
                val answer = response.body()
                if (answer == null) {
                    // The error body is parsed as JSON for its error string; unparsable or missing
                    // text falls back to the generic string resource.
                    val error = response.errorBody()?.string()?.let { runCatching { com.google.gson.JsonParser.parseString(it).asJsonObject.get("error")?.asString }.getOrNull() }
                    return viewState.I(error ?: get<Context>().getString(robot.zaimer.ru.R.string.error_something_went_wrong))
                }
                // The id is set on the complaint before navigation to the code screen is
                // requested.
                complaint.id = answer.get("id").asString
                router.navigateTo(Screens.ComplaintOtpCode)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                viewState.M2(false)
                // The block given to A2 calls x() again, which rechecks the form and reads the
                // files anew.
                viewState.A2 { x() }
            }
        })
    }
}
