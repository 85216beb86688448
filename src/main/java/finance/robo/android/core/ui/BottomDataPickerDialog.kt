/*
 * Lets the user pick a date with three wheel pickers (year, month, day) in a bottom sheet, editing
 * one shared Calendar that can be held inside a start..end range. onViewCreated reads the dates
 * from the arguments, pulls the current date into range, then builds the year picker, then the
 * month and day pickers from getMonthRange and getDayRange. Those range methods also move
 * currentCalendar's year, month or day back inside the limits, so each picker has to be rebuilt
 * after the one above it. The ready button sends the chosen date to listener and as a fragment
 * result.
 */
package finance.robo.android.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.shawnlin.numberpicker.NumberPicker
import finance.robo.android.core.base.initBottomSheet
import java.util.Calendar
import java.util.Date
import java.util.Locale
import robot.zaimer.ru.R

class BottomDataPickerDialog : BottomSheetDialogFragment() {

    /**
     * Called when the ready button is pressed, along with the fragment result; as a plain field it
     * is not saved in the arguments.
     */
    var listener: DateSelectedListener? = null

    /**
     * Month names indexed by one-based month minus one; loaded in onViewCreated before any picker
     * is built.
     */
    private lateinit var monthsArray: Array<String>
    /**
     * The date being edited; every picker listener writes to it and the ready button reports it.
     */
    private lateinit var currentCalendar: Calendar
    private lateinit var startCalendar: Calendar
    private lateinit var endCalendar: Calendar
    /**
     * True when the arguments carry is_limited, as Factory.create sets it; otherwise the start and
     * end calendars play no part in the ranges.
     */
    private var isLimited: Boolean = false

    /**
     * Returns the day bounds for currentCalendar's month and may move its day into them. Example:
     * start 10 March, end 20 May, current 5 March: the start-month branch gives (10, 31) and sets
     * the day to 10.
     */
    private fun getDayRange(): Pair<Int, Int> {
        val modifierCurrentDay = currentCalendar[Calendar.DAY_OF_MONTH]
        val modifierCurrentMonth = currentCalendar[Calendar.MONTH]
        if (isLimited) {
            if (startCalendar[Calendar.YEAR] == endCalendar[Calendar.YEAR]
                && startCalendar[Calendar.MONTH] == endCalendar[Calendar.MONTH]
            ) {
                // Start and end in one month: the year and month pickers then allow only that
                // month, so the start and end days are the whole range.
                return Pair(startCalendar[Calendar.DAY_OF_MONTH], endCalendar[Calendar.DAY_OF_MONTH])
            }
            if (currentCalendar[Calendar.YEAR] == startCalendar[Calendar.YEAR]
                && currentCalendar[Calendar.MONTH] == startCalendar[Calendar.MONTH]
            ) {
                val min = startCalendar[Calendar.DAY_OF_MONTH]
                val max = if (currentCalendar[Calendar.YEAR] == endCalendar[Calendar.YEAR]
                    && currentCalendar[Calendar.MONTH] == endCalendar[Calendar.MONTH]
                ) {
                    endCalendar[Calendar.DAY_OF_MONTH]
                } else {
                    // The start month is the current month here, so startCalendar gives the same
                    // month length.
                    startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                }
                if (modifierCurrentDay <= min && modifierCurrentMonth == startCalendar[Calendar.MONTH]) {
                    currentCalendar[Calendar.DAY_OF_MONTH] = min
                }
                return Pair(min, max)
            }
            // In the end month the range is 1 to the end day; a later day, such as 31 with end 20
            // May, is lowered to 20.
            if (currentCalendar[Calendar.YEAR] == endCalendar[Calendar.YEAR]
                && currentCalendar[Calendar.MONTH] == endCalendar[Calendar.MONTH]
            ) {
                val min = endCalendar.getActualMinimum(Calendar.DAY_OF_MONTH)
                val max = endCalendar[Calendar.DAY_OF_MONTH]
                if (modifierCurrentDay >= max) {
                    currentCalendar[Calendar.DAY_OF_MONTH] = max
                }
                return Pair(min, max)
            }
        }
        // Unlimited, or a month strictly between start and end: the full length of the current
        // month, such as 29 for a leap-year February.
        val min = currentCalendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        val max = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return Pair(min, max)
    }

    /**
     * Returns one-based month bounds for currentCalendar's year and may move its year, month and
     * day into them; Calendar.MONTH is zero-based, hence the +1 on each bound.
     */
    private fun getMonthRange(): Pair<Int, Int> {
        val modifierCurrentMonth = currentCalendar[Calendar.MONTH]
        val modifierCurrentDay = currentCalendar[Calendar.DAY_OF_MONTH]
        if (isLimited) {
            // Same-year range: months run from the start month to the end month. Example: start 10
            // March, end 20 May, current 5 February moves to March, and day 5 is below 10, so it
            // becomes 10 March.
            if (startCalendar[Calendar.YEAR] == endCalendar[Calendar.YEAR]) {
                val min = startCalendar[Calendar.MONTH]
                val max = endCalendar[Calendar.MONTH]
                val startDay = startCalendar[Calendar.DAY_OF_MONTH]
                currentCalendar[Calendar.YEAR] = startCalendar[Calendar.YEAR]
                if (modifierCurrentMonth <= min) {
                    currentCalendar.setKeepingDay(Calendar.MONTH, min)
                    if (modifierCurrentDay < startDay) {
                        currentCalendar[Calendar.DAY_OF_MONTH] = startDay
                    }
                }
                return Pair(min + 1, max + 1)
            }
            // Range spans years and current is in the start year: start month to the last month of
            // the year.
            if (currentCalendar[Calendar.YEAR] == startCalendar[Calendar.YEAR]) {
                val min = startCalendar[Calendar.MONTH]
                val max = startCalendar.getActualMaximum(Calendar.MONTH)
                val startDay = startCalendar[Calendar.DAY_OF_MONTH]
                currentCalendar[Calendar.YEAR] = startCalendar[Calendar.YEAR]
                if (modifierCurrentMonth <= min) {
                    currentCalendar.setKeepingDay(Calendar.MONTH, min)
                    if (modifierCurrentDay < startDay) {
                        currentCalendar[Calendar.DAY_OF_MONTH] = startDay
                    }
                }
                if (modifierCurrentMonth >= max) {
                    currentCalendar.setKeepingDay(Calendar.MONTH, max)
                }
                return Pair(min + 1, max + 1)
            }
            // Current is in the end year: first month to end month; at or past the end month the
            // date moves to the end month, and a day after the end day is lowered to it.
            if (currentCalendar[Calendar.YEAR] == endCalendar[Calendar.YEAR]) {
                val min = endCalendar.getActualMinimum(Calendar.MONTH)
                val max = endCalendar[Calendar.MONTH]
                val startDay = endCalendar[Calendar.DAY_OF_MONTH]
                currentCalendar[Calendar.YEAR] = endCalendar[Calendar.YEAR]
                if (modifierCurrentMonth <= min) {
                    currentCalendar.setKeepingDay(Calendar.MONTH, min)
                }
                if (modifierCurrentMonth >= max) {
                    currentCalendar.setKeepingDay(Calendar.MONTH, max)
                    if (modifierCurrentDay > startDay) {
                        currentCalendar[Calendar.DAY_OF_MONTH] = startDay
                    }
                }
                return Pair(min + 1, max + 1)
            }
        }
        // Unlimited, or a year strictly between start and end: all twelve months.
        val min = currentCalendar.getActualMinimum(Calendar.MONTH)
        val max = currentCalendar.getActualMaximum(Calendar.MONTH)
        return Pair(min + 1, max + 1)
    }

    /**
     * Looks the view up on each call, so it works from the listeners after the view exists.
     */
    private fun setDayPicker(range: Pair<Int, Int>, currentDay: Int) {
        requireView().findViewById<NumberPicker>(R.id.day).apply {
            setupPicker(range.first, range.second, currentDay, false)
        }
    }

    private fun setMonthPicker(range: Pair<Int, Int>, currentMonth: Int) {
        requireView().findViewById<NumberPicker>(R.id.month).apply {
            setupPicker(range.first, range.second, currentMonth, true)
        }
    }

    /**
     * Picker values are offsets from min (0..max-min); the real number is shown through
     * displayedValues, and min is kept in the tag so the listeners add it back. If currentValue is
     * outside min..max, the first entry is selected.
     */
    private fun NumberPicker.setupPicker(
        min: Int,
        max: Int,
        currentValue: Int,
        isMonth: Boolean
    ) {
        // Shrinking the range to one entry first keeps it no larger than the new displayedValues
        // array, which may be shorter than the old range.
        minValue = 0
        maxValue = 0
        value = 0
        var initValue = 0
        // Both branches build the same text; the first also records the index of currentValue.
        // Example: min 2020, max 2034 gives 15 entries, with 2024 at index 4.
        displayedValues = Array(max - min + 1) {
            val value = min + it
            val text = if (value == currentValue) {
                initValue = it
                // Month values are one-based, hence value - 1 into monthsArray; days and years use
                // two-digit zero padding.
                if (isMonth) monthsArray[value - 1].lowercase(Locale.getDefault())
                else "%02d".format(value)
            } else if (isMonth) monthsArray[value - 1].lowercase(Locale.getDefault())
            else "%02d".format(value)
            return@Array text
        }
        maxValue = max - min
        // The listeners cast this back to Int and add the selected offset.
        tag = min
        wrapSelectorWheel = arguments?.getBoolean("wrapSelectorWheel", true) ?: true
        // Set after maxValue so the index lies inside the new range.
        value = initValue
    }

    fun interface DateSelectedListener {
        fun onDateSelected(date: Date)
    }

    interface BottomDataHolder {
        fun onChangeDate(date: Date)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBottomSheet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bundle.getLong returns 0 for a missing key, so a missing or non-positive current_date
        // means now.
        arguments?.getLong("current_date")?.let { timestamp ->
            currentCalendar = if (timestamp > 0L) {
                Calendar.getInstance().apply {
                    time = Date(timestamp)
                }
            } else {
                Calendar.getInstance().apply {
                    time = Date()
                }
            }
        }
        isLimited = arguments?.getBoolean("is_limited") ?: false

        // Only exactly 0 means now here; a negative start_date is used as given.
        arguments?.getLong("start_date")?.let { timestamp ->
            startCalendar = if (timestamp == 0L) {
                Calendar.getInstance().apply {
                    time = Date()
                }
            } else {
                Calendar.getInstance().apply {
                    time = Date(timestamp)
                }
            }
        }

        arguments?.getLong("end_date")?.let { timestamp ->
            endCalendar = if (timestamp > 0L) {
                Calendar.getInstance().apply {
                    time = Date(timestamp)
                }
            } else {
                Calendar.getInstance().apply {
                    time = Date()
                }
            }
        }

        monthsArray = resources.getStringArray(R.array.core_date_picker_months)

        // End is checked before start; with start no later than end, as Factory.create requires,
        // the date ends up inside the range.
        if (isLimited) {
            if (currentCalendar.timeInMillis > endCalendar.timeInMillis) {
                currentCalendar.time = endCalendar.time
            }
            if (currentCalendar.timeInMillis < startCalendar.timeInMillis) {
                currentCalendar.time = startCalendar.time
            }
        }

        // Delivers millis under resultKey, with the class name as request key, then closes the
        // sheet.
        requireView().findViewById<Button>(R.id.readyButton).setOnClickListener {
            listener?.onDateSelected(currentCalendar.time)
            setFragmentResult(
                BottomDataPickerDialog::class.java.name,
                bundleOf("resultKey" to currentCalendar.time.time)
            )
            dismiss()
        }

        // Real day is the tag minimum plus the offset: min 10 and offset 3 give day 13.
        requireView().findViewById<NumberPicker>(R.id.day).setOnValueChangedListener { picker, _, newVal ->
            currentCalendar[Calendar.DAY_OF_MONTH] = picker.tag as Int + newVal
        }
        // tag + newVal is a one-based month, so 1 is taken off; the day picker is rebuilt because
        // month length and limits change.
        requireView().findViewById<NumberPicker>(R.id.month).setOnValueChangedListener { picker, _, newVal ->
            currentCalendar.setKeepingDay(Calendar.MONTH, picker.tag as Int + newVal - 1)
            setDayPicker(getDayRange(), currentCalendar[Calendar.DAY_OF_MONTH])
        }
        // Month is rebuilt before day because getMonthRange can move the month and day that
        // getDayRange then reads.
        requireView().findViewById<NumberPicker>(R.id.year).setOnValueChangedListener { picker, _, newVal ->
            currentCalendar.setKeepingDay(Calendar.YEAR, picker.tag as Int + newVal)
            setMonthPicker(getMonthRange(), currentCalendar[Calendar.MONTH] + 1)
            setDayPicker(getDayRange(), currentCalendar[Calendar.DAY_OF_MONTH])
        }

        // Unlimited years run from 1900 to ten years after the current date's year.
        val (min, max) = if (isLimited) {
            Pair(startCalendar[Calendar.YEAR], endCalendar[Calendar.YEAR])
        } else {
            Pair(1900, currentCalendar[Calendar.YEAR] + 10)
        }
        // Built in order year, month, day; each range depends on the calendar as the previous step
        // left it.
        requireView().findViewById<NumberPicker>(R.id.year)
            .setupPicker(min, max, currentCalendar[Calendar.YEAR], false)
        setMonthPicker(getMonthRange(), currentCalendar[Calendar.MONTH] + 1)
        setDayPicker(getDayRange(), currentCalendar[Calendar.DAY_OF_MONTH])
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_bottom_data_picker, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        fun create(
            min: Date,
            max: Date,
            current: Date
        ): BottomDataPickerDialog {
            // Throws IllegalStateException if min is after max; equal dates allow exactly one day.
            // current is not checked here but is pulled into range in onViewCreated.
            check(min.time <= max.time) { "End date less Start date! Start date = $min, End date = $max" }
            val bundle = Bundle()
            bundle.putLong("start_date", min.time)
            bundle.putLong("end_date", max.time)
            bundle.putLong("current_date", current.time)
            bundle.putBoolean("is_limited", true)
            bundle.putBoolean("wrapSelectorWheel", true)
            return BottomDataPickerDialog().apply {
                arguments = bundle
            }
        }
    }
}

/** Sets [field] to [newValue], keeping the day of the month within the new month. */
internal fun Calendar.setKeepingDay(field: Int, newValue: Int) {
    val day = this[Calendar.DAY_OF_MONTH]
    // Going through day 1 stops a lenient Calendar rolling into the next month: 31 January with
    // MONTH set to February becomes 1 February, then min(31, 28) gives 28 February in a non-leap
    // year.
    this[Calendar.DAY_OF_MONTH] = 1
    this[field] = newValue
    this[Calendar.DAY_OF_MONTH] = minOf(day, getActualMaximum(Calendar.DAY_OF_MONTH))
}
