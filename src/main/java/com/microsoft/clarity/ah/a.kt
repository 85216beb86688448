package com.microsoft.clarity.ah

/** What the login and PIN code screens tell the main screen. */
enum class a {
    /** The login gave the app a session. */
    LOGGED_IN,

    /** The PIN code was created or checked. */
    PIN_CODE_SUCCESS,

    /** The PIN code screen was left with back. */
    PIN_CODE_CLOSE,

    /** The session ended (forgotten or blocked PIN code): the customer is a guest again. */
    LOGGED_OUT
}
