package sq

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Keeps a typed sum to kopecks: at most two digits after the decimal separator. */
class SumTextWatcher(private val field: EditText) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        val separator = s.indexOfFirst { it == ',' || it == '.' }
        if (separator < 0) return
        val fraction = s.drop(separator + 1).takeWhile { it.isDigit() }.length
        if (fraction > 2) {
            // the digits past the kopecks go; the watchers run again on the shorter text
            s.delete(separator + 3, separator + 1 + fraction)
            field.setSelection(minOf(separator + 3, s.length))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
