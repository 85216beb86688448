package com.microsoft.clarity.ls

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonObject
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.network.MilestoneOpener
import robot.zaimer.ru.network.RegistrationDataApi
import robot.zaimer.ru.network.send

/**
 * The finance data step: the dictionaries come from the backend; an income outside their usual
 * range is to be checked once; the data goes to the backend and the next step opens.
 */
class n : MvpPresenter<p>(), KoinComponent {

    /** The usual monthly income, [a] to [b] inclusive. */
    class Limits(val a: Int, val b: Int)

    private val api: RegistrationDataApi = get()
    private val context: Context = get()

    var s = Limits(0, Int.MAX_VALUE)

    /** Whether an unusual income is still to be checked by the customer (once). */
    var t = true

    private var forms: List<View> = emptyList()

    override fun onFirstViewAttach() {
        viewState.o1(STEP, context.resources.getStringArray(R.array.registration_steps).toList())
        load()
    }

    private fun load() {
        api.financeDictionaries().send(viewState, { load() }) { body ->
            val types = body?.getAsJsonObject("employmentTypes").toMap()
            val statuses = body?.getAsJsonObject("employmentStatuses").toMap()
            s = Limits(body?.get("minIncome")?.asInt ?: 0, body?.get("maxIncome")?.asInt ?: Int.MAX_VALUE)
            viewState.Z0(types)
            viewState.Y1(statuses)
            viewState.Z3(statuses.isNotEmpty(), true, true)
        }
    }

    private fun JsonObject?.toMap(): Map<Int, String> =
        this?.entrySet()?.associate { (key, value) -> key.toInt() to value.asString }.orEmpty()

    /** The form's containers; their shown inputs are checked by [isValid]. */
    fun n(views: Array<View>) {
        forms = views.toList()
    }

    /** Checks every shown input of the form (each shows its own error); true when all pass. */
    fun isValid(): Boolean = forms.flatMap { inputs(it) }.filter { (it as View).isShown }.map { it.a() }.all { it }

    private fun inputs(view: View): List<com.microsoft.clarity.ue.c> = when (view) {
        is com.microsoft.clarity.ue.c -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { inputs(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** An analytics event of the form. */
    fun p(event: String) {
        Log.i("Analytics", event)
    }

    fun save(monthlyIncome: Int, extraIncome: Int?, employmentType: Int?, employmentStatus: Int?, additionalPhone: String?) {
        val body = JsonObject().apply {
            addProperty("monthlyIncome", monthlyIncome)
            addProperty("extraMonthlyIncome", extraIncome)
            addProperty("employmentType", employmentType)
            addProperty("employmentStatus", employmentStatus)
            addProperty("additionalPhone", additionalPhone)
            addProperty("isReceivingCreditReporting", true)
        }
        api.saveFinanceData(body).send(viewState, { save(monthlyIncome, extraIncome, employmentType, employmentStatus, additionalPhone) },
            { viewState.showFieldErrors(it) }) {
            get<MilestoneOpener>().open(viewState)
        }
    }

    companion object {
        /** This step's place among the registration steps. */
        private const val STEP = 2
    }
}
