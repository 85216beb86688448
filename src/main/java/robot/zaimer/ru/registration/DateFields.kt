package robot.zaimer.ru.registration

import android.app.DatePickerDialog
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The format of the date fields, as the server takes them too. */
val dateFieldFormat get() = SimpleDateFormat("dd.MM.yyyy", Locale.US)

/**
 * A tap on [field] opens a date picker between [startDate] and [endDate], at the field's date or
 * else [defaultDate]; the picked date is written into the field as dd.MM.yyyy.
 */
fun Fragment.setupDateFields(field: TextView, startDate: Date, endDate: Date, defaultDate: Date) {
    field.isFocusable = false
    field.setOnClickListener {
        val shown = Calendar.getInstance().apply {
            time = runCatching { dateFieldFormat.parse(field.text.toString()) }.getOrNull() ?: defaultDate
        }
        DatePickerDialog(requireContext(), { _, year, month, day ->
            field.text = dateFieldFormat.format(Calendar.getInstance().apply { set(year, month, day) }.time)
        }, shown[Calendar.YEAR], shown[Calendar.MONTH], shown[Calendar.DAY_OF_MONTH]).apply {
            datePicker.minDate = startDate.time
            datePicker.maxDate = endDate.time
        }.show()
    }
}
