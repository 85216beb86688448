package com.microsoft.clarity.pm

/** The assistant chat screen. */
interface c {
    /** Opens the chat's tab [tabId]. */
    fun d(tabId: String?)

    /** Starts the chat of id [id]. */
    fun b(id: String)

    /** Hands the chat what is known of the client. */
    fun c(clientInfo: String?)
}
