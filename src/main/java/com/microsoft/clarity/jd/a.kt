package com.microsoft.clarity.jd

import android.app.Activity
import robot.zaimer.ru.network.Session

/** What the app account's authenticator gets from the application. */
interface a {
    /** The customer's session. */
    fun L(): Session

    /** The screen where the customer signs in. */
    fun r(): Class<out Activity>
}
