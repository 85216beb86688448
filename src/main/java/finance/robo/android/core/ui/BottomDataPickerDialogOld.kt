/*
 * Shows a bottom sheet with day, month and year pickers that all edit one Calendar. The Calendar
 * starts from a millisecond argument, or from the current time when the dialog has no arguments.
 * Each picker holds an index into its labels, and setupPicker stores the range minimum in the tag
 * so the listeners can turn the index back into a number. A year change rebuilds the month and day
 * pickers, and a month change rebuilds the day picker, so the day range always fits the chosen
 * month. The ready button passes the Calendar's date to the parent fragment and then dismisses.
 */
package finance.robo.android.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.shawnlin.numberpicker.NumberPicker
import finance.robo.android.core.base.initBottomSheet
import robot.zaimer.ru.R
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BottomDataPickerDialogOld : BottomSheetDialogFragment() {

    /**
     * Lowercased month labels, indexed by position. They are loaded in onViewCreated and must be
     * set before any setupPicker call that has mapMonth true.
     */
    private lateinit var monthsArray : Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBottomSheet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bundle.getLong returns 0 when the key is missing, so arguments without this key give the
        // epoch date. The current time is used only when there are no arguments at all.
        val usedCalendarValue = arguments?.getLong(ARG_KEY_CALENDAR)?.let {
            Date(it)
        } ?: Date()
        val calendar = Calendar.getInstance()
        calendar.time = usedCalendarValue

        // This load runs before updateMonthPicker below, because that call reads the array.
        monthsArray = resources.getStringArray(R.array.core_date_picker_months)

        // The parent fragment must implement BottomDataPickerDialog.BottomDataHolder, or the cast
        // throws. The date is read at click time, so it reflects every picker change made so far.
        requireView().findViewById<Button>(R.id.readyButton).setOnClickListener {
            (parentFragment as BottomDataPickerDialog.BottomDataHolder).onChangeDate(calendar.time)
            dismiss()
        }

        // The tag holds the first day of the range, which is 1, so index 4 gives day 5.
        requireView().findViewById<NumberPicker>(R.id.day).setOnValueChangedListener { picker, _, newVal ->
            calendar[Calendar.DAY_OF_MONTH] = picker.tag as Int + newVal
        }

        requireView().findViewById<NumberPicker>(R.id.month).setOnValueChangedListener { picker, _, newVal ->
            // The picker shows months 1-based, while Calendar.MONTH is 0-based. The day is clamped
            // to the new month before the day range is rebuilt.
            calendar.setKeepingDay(Calendar.MONTH, picker.tag as Int + newVal - 1)
            updateDayPicker(calendar)
        }

        // The tag holds 1900, so index 125 gives 2025. The month and day pickers are rebuilt
        // because the month range and the month lengths can depend on the year.
        requireView().findViewById<NumberPicker>(R.id.year).setOnValueChangedListener { picker, _, newVal ->
            calendar.setKeepingDay(Calendar.YEAR, picker.tag as Int + newVal)
            updateMonthPicker(calendar)
            updateDayPicker(calendar)
        }

        // Fills the pickers once in this order: year, then month, then day, since each range
        // depends on the field before it.
        requireView().findViewById<NumberPicker>(R.id.year).setupPicker(1900, Calendar.getInstance().get(Calendar.YEAR) + 10, calendar.get(Calendar.YEAR), false)
        updateMonthPicker(calendar)
        updateDayPicker(calendar)
    }

    /**
     * The range comes from the actual length of the current month, so February 2024 gives 1..29.
     * The current day is preselected.
     */
    private fun updateDayPicker(calendar: Calendar) {
        val dayPicker = requireView().findViewById<NumberPicker>(R.id.day)
        dayPicker.setupPicker(calendar.getActualMinimum(Calendar.DAY_OF_MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_MONTH), false)
    }

    private fun updateMonthPicker(calendar: Calendar) {
        // Calendar months are 0-based, so 0..11 is shown as 1..12 with text labels.
        requireView().findViewById<NumberPicker>(R.id.month).setupPicker(1+calendar.getActualMinimum(Calendar.MONTH), 1+calendar.getActualMaximum(Calendar.MONTH), 1+calendar.get(Calendar.MONTH), true)
    }

    // Picker values are indices into the displayed labels for the range min..max; min is kept in
    // the tag so the listeners add it back
    private fun NumberPicker.setupPicker(min: Int, max: Int, value: Int, mapMonth : Boolean){
        // The range is collapsed to 0..0 before the labels are swapped, so the old maximum never
        // points past the end of a shorter new array, as when 31 day labels become 28.
        this.minValue = 0
        this.maxValue = 0
        this.value = 0
        // If value is outside min..max, the selection stays at index 0.
        var finalIndex = 0
        val items = arrayOfNulls<String>(max - min + 1)
        (min..max).forEachIndexed { index, number ->
            if (number == value) finalIndex = index
            // Month labels are picked by position, not by month number, so monthsArray needs at
            // least max-min+1 entries. Other numbers are zero-padded, so 5 becomes "05".
            items[index] = if (mapMonth) monthsArray[index].lowercase(Locale.getDefault()) else "%02d".format(number)
        }
        this.displayedValues = items
        this.maxValue = items.size-1
        this.tag = min
        this.wrapSelectorWheel = false
        // The value is set last, after maxValue, so the index lies inside the new range.
        this.value = finalIndex
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_bottom_data_picker , container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Key for the initial date in epoch milliseconds.
         */
        const val ARG_KEY_CALENDAR = "calendar"
    }
}
