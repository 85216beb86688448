package com.microsoft.clarity.rs

import com.google.gson.JsonObject
import retrofit2.Response

/**
 * The passport update: the form is filled with what the lender knows; save sends the passport as
 * an update, after which the lender verifies it. A passport another customer holds is refused on
 * its number; after too many such tries the server blocks the customer.
 */
class c : com.microsoft.clarity.os.b<b>() {

    override fun onFirstViewAttach() {
        viewState.L(true)
        e {
            val client = try {
                api.passportClient().body()
            } catch (e: Exception) {
                null
            } ?: return@e
            viewState.h3(client)
        }
    }

    override suspend fun send(fields: Map<String, String>): Response<JsonObject> = api.updatePassport(fields)

    override fun onHeld(message: String, phone: String) = viewState.E3(message)
}
