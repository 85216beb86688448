/*
 * Loads the passport record on first attach and shows it, offering a retry when the load fails.
 * onSubmit checks the four fields locally, puts the trimmed values in a "passport" JSON object and
 * posts it. On success MilestoneOpener opens the next step; a 422 shows the server's field errors,
 * and a network failure offers a retry that resends the same values. Each request turns the
 * loading state on before it starts and off in every callback.
 */
package clarification

import com.google.gson.Gson
import com.google.gson.JsonObject
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import records.PassportRecord
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.network.MilestoneOpener
import robot.zaimer.ru.network.PassportApi
import robot.zaimer.ru.network.details

/**
 * The lender's ActualizePassport step: shows the passport it has, checks the corrected fields,
 * sends them and opens the customer's next step; the server's refusals show on their fields.
 */
class PassportRefinementPresenter : MvpPresenter<PassportRefinementView>(), KoinComponent {
    private val api: PassportApi = get()

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.setLoadingState(true)
        api.refinementPassport().enqueue(object : Callback<PassportRecord> {
            override fun onResponse(call: Call<PassportRecord>, response: Response<PassportRecord>) {
                viewState.setLoadingState(false)
                // Retrofit gives no body for an unsuccessful response, so any error status also
                // shows the P3 retry instead of data.
                response.body()?.let { viewState.showPassportData(it) } ?: viewState.P3 { load() }
            }

            override fun onFailure(call: Call<PassportRecord>, t: Throwable) {
                viewState.setLoadingState(false)
                viewState.A2 { load() }
            }
        })
    }

    /** Checks the fields (number as 1234-567890, code as 000-000), then sends them. */
    fun onSubmit(number: String, issuer: String, subdivision: String, date: String) {
        // Old messages are cleared first so that fields which now pass lose them.
        viewState.clearErrors()
        // Each check yields a string resource id, or 0 when it passes, and the sum below is tested
        // against 0.
        val numberError = if (number.isBlank()) R.string.passport_refinement_required else 0
        // The format is checked only when the number is not blank, so a blank one gets just the
        // required error; "1234-567890" passes, "1234567890" fails.
        val numberFormatError = if (number.isNotBlank() && !Regex("\\d{4}-\\d{6}").matches(number.trim())) R.string.passport_refinement_number_format else 0
        val issuerError = if (issuer.isBlank()) R.string.passport_refinement_required else 0
        // There is no separate required check here, because a blank subdivision already fails the
        // pattern.
        val subdivisionError = if (!Regex("\\d{3}-\\d{3}").matches(subdivision.trim())) R.string.passport_refinement_subdivision_format else 0
        val dateError = if (date.isBlank()) R.string.passport_refinement_required else 0
        if (numberError + numberFormatError + issuerError + subdivisionError + dateError != 0) {
            return viewState.showFieldErrors(numberError, numberFormatError, issuerError, subdivisionError, dateError)
        }
        val body = JsonObject().apply {
            add("passport", JsonObject().apply {
                addProperty("passport_number", number.trim())
                addProperty("passport_issuer", issuer.trim())
                addProperty("passport_subdivision", subdivision.trim())
                addProperty("passport_date", date.trim())
            })
        }
        viewState.setLoadingState(true)
        api.refinePassport(body).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                viewState.setLoadingState(false)
                when {
                    response.isSuccessful -> get<MilestoneOpener>().open(viewState)
                    // On a 422 the body is parsed into messages by field key; any other failing
                    // status shows a generic error.
                    response.code() == 422 -> viewState.showErrors(response.details(get<Gson>()))
                    else -> viewState.showUnknownError()
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                viewState.setLoadingState(false)
                // The retry calls onSubmit again with the captured values, so the checks run again
                // before the resend.
                viewState.A2 { onSubmit(number, issuer, subdivision, date) }
            }
        })
    }
}
