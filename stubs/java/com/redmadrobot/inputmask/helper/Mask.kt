// Stands in for redmadrobot input-mask's Mask, which no registry here serves: only apply() and its
// result's formatted text, the way the app formats a phone number for display.
package com.redmadrobot.inputmask.helper

import android.text.SpannableStringBuilder
import android.widget.EditText
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.redmadrobot.inputmask.model.CaretString

/** A mask in the format of [MaskedTextChangedListener], e.g. `+7 [000] [000] [0000]`. */
class Mask(private val format: String) {

    class Result(val formattedText: CaretString)

    /** [text] laid into the mask, as the text watcher lays typed text into it. */
    fun apply(text: CaretString, autocomplete: Boolean): Result {
        val editable = SpannableStringBuilder(text.string)
        MaskedTextChangedListener(format, null).afterTextChanged(editable)
        return Result(CaretString(editable.toString(), editable.length))
    }
}
