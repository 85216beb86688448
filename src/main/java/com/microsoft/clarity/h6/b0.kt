package com.microsoft.clarity.h6

import android.app.DatePickerDialog
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.graphics.Typeface
import android.widget.EditText
import androidx.fragment.app.Fragment
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Helpers of the code screens: the birth date picker and the bold part of a title. */
object b0 {
    /** The youngest age a customer may have. */
    private const val MIN_AGE = 18

    private val format = SimpleDateFormat("dd.MM.yyyy", Locale.US)

    /**
     * Clicking [field] opens a date picker from 1900 to the day the customer turned 18; the chosen
     * date goes into the field as dd.MM.yyyy.
     */
    fun d(fragment: Fragment, field: EditText) {
        field.isFocusable = false
        field.setOnClickListener {
            val latest = Calendar.getInstance().apply { add(Calendar.YEAR, -MIN_AGE) }
            val earliest = Calendar.getInstance().apply { set(1900, Calendar.JANUARY, 1) }
            val shown = Calendar.getInstance().apply { time = format.parse(field.text.toString(), ParsePosition(0)) ?: latest.time }
            DatePickerDialog(fragment.requireContext(), { _, year, month, day ->
                field.setText(format.format(Calendar.getInstance().apply { set(year, month, day) }.time))
            }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).apply {
                datePicker.minDate = earliest.timeInMillis
                datePicker.maxDate = latest.timeInMillis
            }.show()
        }
    }

    /** The whole number in [field] (its digits), or null when it has none. */
    fun j(field: EditText): Int? = field.text?.filter { it.isDigit() }?.toString()?.toIntOrNull()

    /** [text] with the [length] characters from [start] in bold; a start of -1 marks nothing. */
    fun g(text: String, start: Int, length: Int): CharSequence = SpannableString(text).apply {
        if (start >= 0 && start + length <= text.length) {
            setSpan(StyleSpan(Typeface.BOLD), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
