package com.microsoft.clarity.os

import com.google.gson.Gson
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.RegistrationApi
import robot.zaimer.ru.network.details
import ru.terrakok.cicerone.Router

/**
 * A registration passport screen's presenter: sends the name and passport to the server and opens
 * the customer's next step; the server's field errors show on their fields, and a passport that
 * another customer holds opens the duplicate-customer flow, and a blocked customer's answer the blocked screen.
 */
abstract class b<V : com.microsoft.clarity.qs.k> : MvpPresenter<V>(), KoinComponent, com.microsoft.clarity.ed.e {

    override val presenterScope = MainScope()

    protected val api: RegistrationApi = get()

    /** Saves [fields] (by their field keys; "number" holds the series and number as 1234-567890). */
    fun onSave(fields: Map<String, String>) {
        val (series, number) = fields["number"].orEmpty().split('-').let { it.first() to it.getOrElse(1) { "" } }
        viewState.M2(true)
        viewState.L(false)
        e {
            val response = try {
                send(fields - "number" + mapOf("series" to series, "number" to number))
            } catch (e: Exception) {
                viewState.M2(false)
                viewState.L(true)
                viewState.A2 { onSave(fields) }
                return@e
            }
            when {
                response.isSuccessful -> openMilestone()
                response.code() == 409 -> {
                    viewState.M2(false)
                    viewState.L(true)
                    response.details(get<Gson>()).let { onHeld(it["number"]?.firstOrNull().orEmpty(), it["phone"]?.firstOrNull().orEmpty()) }
                }
                response.code() == 403 -> get<Router>().newRootScreen(Screens.CustomerBlocked)
                else -> {
                    viewState.M2(false)
                    viewState.L(true)
                    viewState.c3(response.details(get<Gson>()))
                }
            }
        }
    }

    /** Sends the passport [fields]. */
    protected open suspend fun send(fields: Map<String, String>): retrofit2.Response<com.google.gson.JsonObject> = api.passport(fields)

    /** The passport is another customer's (the server's [message], the holder's [phone]): the duplicate-customer flow. */
    protected open fun onHeld(message: String, phone: String) {
        get<com.microsoft.clarity.bs.f>().navigateTo(Screens.DuplicateCustomer("registration_passport_exist", phone))
    }

    /** Opens the screen of the customer's next step. */
    protected fun openMilestone() {
        e {
            val screen = try {
                api.milestone().body()?.let { Screens.forMilestone(it) }
            } catch (e: Exception) {
                null
            }
            viewState.M2(false)
            viewState.L(true)
            screen?.let { get<Router>().newRootScreen(it) } ?: viewState.P3 { viewState.M2(true); openMilestone() }
        }
    }

    override fun onDestroy() {
        presenterScope.cancel()
    }
}
