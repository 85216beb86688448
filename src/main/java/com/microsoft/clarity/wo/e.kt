/*
 * Forwards each edit of the complaint text to the form presenter through the fragment; only the
 * text after the change is sent.
 */
package com.microsoft.clarity.wo

import android.text.Editable
import android.text.TextWatcher
import robot.zaimer.ru.complaint.ComplainFragment

/** The complaint's text, as it is typed, to the presenter. */
class e(private val fragment: ComplainFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    /**
     * A null Editable is sent as an empty string, which the presenter counts as blank.
     */
    override fun afterTextChanged(s: Editable?) = fragment.getPresenter().onText(s?.toString().orEmpty())
}
