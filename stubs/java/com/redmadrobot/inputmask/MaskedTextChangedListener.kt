// Stands in for redmadrobot input-mask's MaskedTextChangedListener, which no registry here serves:
// only the constructor and the watcher/focus callbacks the app uses.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Keeps [field]'s text in the shape of [format], e.g. `+7 ([000]) [000]-[00]-[00]`. Inside square
 * brackets each character is a slot: `0` a digit, `9` an optional digit, `A` a letter, `a` an
 * optional letter, `_` a letter or digit. Characters outside brackets are literals, put in by the
 * mask as the user types. Characters that fit no slot are dropped, as is input past the mask's end.
 */
class MaskedTextChangedListener(format: String, private val field: EditText?) : TextWatcher, View.OnFocusChangeListener {

    private sealed class Element {
        class Literal(val char: Char) : Element()
        class Slot(val accepts: (Char) -> Boolean, val optional: Boolean) : Element()
    }

    private val elements: List<Element> = parse(format)
    private var formatting = false

    /** [input] laid into the mask; literals after the last typed character are left out. */
    private fun apply(input: String): String {
        val out = StringBuilder()
        var i = 0
        for (element in elements) {
            if (i >= input.length) break
            when (element) {
                is Element.Literal -> {
                    if (input[i] == element.char) i++
                    out.append(element.char)
                }
                is Element.Slot -> {
                    if (element.optional) {
                        if (element.accepts(input[i])) out.append(input[i++])
                    } else {
                        while (i < input.length && !element.accepts(input[i])) i++
                        if (i < input.length) out.append(input[i++])
                    }
                }
            }
        }
        return out.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (formatting || s == null) return
        val formatted = apply(s.toString())
        if (formatted == s.toString()) return
        formatting = true
        s.replace(0, s.length, formatted)
        formatting = false
        field?.setSelection(field.text?.length ?: 0)
    }

    /** On focus an empty field gets the literals the mask starts with, e.g. `+7 (`. */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus || field == null || !field.text.isNullOrEmpty()) return
        val prefix = elements.takeWhile { it is Element.Literal }.joinToString("") { (it as Element.Literal).char.toString() }
        if (prefix.isNotEmpty()) {
            field.setText(prefix)
            field.setSelection(prefix.length)
        }
    }

    private companion object {
        fun parse(format: String): List<Element> {
            val elements = mutableListOf<Element>()
            var inSlots = false
            for (char in format) {
                when {
                    char == '[' -> inSlots = true
                    char == ']' -> inSlots = false
                    !inSlots -> elements.add(Element.Literal(char))
                    char == '0' -> elements.add(Element.Slot(Char::isDigit, false))
                    char == '9' -> elements.add(Element.Slot(Char::isDigit, true))
                    char == 'A' -> elements.add(Element.Slot(Char::isLetter, false))
                    char == 'a' -> elements.add(Element.Slot(Char::isLetter, true))
                    char == '_' -> elements.add(Element.Slot(Char::isLetterOrDigit, false))
                    else -> elements.add(Element.Literal(char))
                }
            }
            return elements
        }
    }
}
