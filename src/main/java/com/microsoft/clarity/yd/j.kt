package com.microsoft.clarity.yd

import androidx.annotation.StringRes

/**
 * A full-screen error with a title, a text and a retry button.
 */
interface j {
    /** Shows or hides the error. */
    fun a(value: Boolean)

    fun setErrorTitle(@StringRes res: Int)

    fun setErrorTitle(text: String)

    fun setErrorText(@StringRes res: Int)

    fun setErrorText(text: String)

    fun setButtonRetryText(@StringRes res: Int)

    fun setButtonRetryText(text: String)

    /** The action of the retry button. */
    fun b(action: () -> Unit)
}
