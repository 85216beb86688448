package com.microsoft.clarity.yd

/**
 * A screen that handles the back button itself: true when handled, false to let the host go on.
 */
interface e {
    fun onBackPressed(): Boolean?
}
