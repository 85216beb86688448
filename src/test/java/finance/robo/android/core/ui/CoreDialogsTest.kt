/*
 * Exercises the shared dialogs and bottom sheets under Robolectric and reads their results through
 * small hosts. DecisionActivity records tagged decisions, and HolderFragment receives dates and
 * list positions from sheets added as its children. Wheel choices are made by calling
 * NumberPicker's private value setter through reflection with notification on. The main looper is
 * idled after show, click and dismiss so that queued fragment and dialog work finishes before the
 * assertions.
 */
package finance.robo.android.core.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import java.util.Calendar
import java.util.Date

/**
 * Only the tagged callback is recorded and the untagged one is ignored, so the assertions see
 * which dialog tag each answer came from.
 */
class DecisionActivity : AppCompatActivity(), DialogDecision {
    val decisions = mutableListOf<Pair<Boolean, String?>>()
    override fun onDecision(positive: Boolean) = Unit
    override fun onDecisionWithTag(positive: Boolean, tag: String?) { decisions += positive to tag }
}

/**
 * Sheets that hostWith adds to this fragment's childFragmentManager report to it through these two
 * callbacks.
 */
class HolderFragment : Fragment(), BottomDataPickerDialog.BottomDataHolder, BottomObjectHolder {
    var date: Date? = null
    var position: Int? = null
    override fun onChangeDate(date: Date) { this.date = date }
    override fun onChange(position: Int) { this.position = position }
}

@RunWith(RobolectricTestRunner::class)
class CoreDialogsTest {

    private val activity = Robolectric.buildActivity(DecisionActivity::class.java).setup().get()
    private val manager = activity.supportFragmentManager

    /**
     * clear() zeroes the time fields so that only the date counts. Months are zero-based, so
     * (2024, 11, 31) is 31 December.
     */
    private fun date(year: Int, month: Int, day: Int): Date =
        Calendar.getInstance().apply { clear(); set(year, month, day) }.time

    private fun ymd(date: Date) = Calendar.getInstance().apply { time = date }
        .let { listOf(it[Calendar.YEAR], it[Calendar.MONTH], it[Calendar.DAY_OF_MONTH]) }

    /** What the widget does when the user turns the wheel to [index]: set it and tell the listener. */
    private fun View.pick(id: Int, index: Int) {
        val picker = findViewById<NumberPicker>(id)
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(picker, index, true)
    }

    /**
     * commitNow runs both transactions at once, so the host exists and the sheet's view is created
     * before the caller calls requireView().
     */
    private fun hostWith(sheet: Fragment): HolderFragment {
        val host = HolderFragment()
        manager.beginTransaction().add(host, "host").commitNow()
        host.childFragmentManager.beginTransaction().add(sheet, null).commitNow()
        return host
    }

    @Test
    fun yesNoDialogHandsBothButtonsToTheCaller() {
        val clicks = mutableListOf<String>()
        // Each call uses its own tag so that the two recorded decisions can be told apart.
        fun ask(tag: String, which: Int): AlertDialog {
            val dialog = SimpleYesNoDialog.newInstance(R.string.network_error_text).apply {
                positiveListener = View.OnClickListener { clicks += "yes listener" }
                negativeListener = View.OnClickListener { clicks += "no listener" }
                onYesClick = { clicks += "yes" }
            }
            dialog.show(manager, tag)
            ShadowLooper.idleMainLooper()
            val alert = dialog.dialog as AlertDialog
            assertEquals("Нет соединения с сервером", alert.findViewById<TextView>(android.R.id.message)!!.text)
            alert.getButton(which).performClick()
            ShadowLooper.idleMainLooper()
            return alert
        }
        assertFalse(ask("first", DialogInterface.BUTTON_NEGATIVE).isShowing)
        ask("second", DialogInterface.BUTTON_POSITIVE)
        // The negative click runs only its listener, while the positive click runs
        // positiveListener before onYesClick.
        assertEquals(listOf("no listener", "yes listener", "yes"), clicks)
        assertEquals(listOf(false to "first", true to "second"), activity.decisions)
    }

    @Test
    fun oneButtonDialogHasNoNegativeButton() {
        val dialog = SimpleYesNoDialog.create(R.string.network_error_text, singleButton = true)
        dialog.show(manager, null)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun datePickerSheetReturnsThePickedDate() {
        var picked: Date? = null
        // The sheet reports through the fragment result API under its class name, with the date in
        // milliseconds under resultKey.
        manager.setFragmentResultListener(BottomDataPickerDialog::class.java.name, activity) { _, result ->
            picked = Date(result.getLong("resultKey"))
        }
        val sheet = BottomDataPickerDialog.create(date(2024, 0, 1), date(2024, 11, 31), date(2024, 2, 10))
        manager.beginTransaction().add(sheet, null).commitNow()
        val view = sheet.requireView()
        // As the assertion expects, day position 19 comes back as the 20th and month 5 is June.
        // The starting date, 10 March, lies inside the 2024 range passed to create.
        view.pick(R.id.day, 19)
        view.pick(R.id.month, 5)
        view.findViewById<Button>(R.id.readyButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(2024, Calendar.JUNE, 20), ymd(picked!!))
    }

    @Test
    fun oldDatePickerSheetReturnsThePickedDate() {
        val sheet = BottomDataPickerDialogOld().apply {
            arguments = Bundle().apply { putLong(BottomDataPickerDialogOld.ARG_KEY_CALENDAR, date(2021, 0, 15).time) }
        }
        val host = hostWith(sheet)
        val view = sheet.requireView()
        // Year position 120 comes back as 2020, counted from 1900. Because 2020 is a leap year and
        // February is set before the day, day position 28 gives 29 February.
        view.pick(R.id.year, 2020 - 1900)
        view.pick(R.id.month, 1)
        view.pick(R.id.day, 28)
        view.findViewById<Button>(R.id.readyButton).performClick()
        assertEquals(listOf(2020, Calendar.FEBRUARY, 29), ymd(host.date!!))
    }

    @Test
    fun listPickerSheetReturnsThePickedEntry() {
        val sheet = BottomObjectPickerDialog().apply {
            arguments = Bundle().apply {
                putStringArray(BottomObjectPickerDialog.LIST_OF_OBJECTS_KEY, arrayOf("Зарплата", "Пенсия", "Стипендия"))
                putInt(BottomObjectPickerDialog.LIST_OF_OBJECTS_SELECTED, 1)
            }
        }
        val host = hostWith(sheet)
        val picker = sheet.requireView().findViewById<NumberPicker>(R.id.objectPicker)
        // The initial selection 1 from the arguments is the second entry.
        assertEquals("Пенсия", picker.displayedValues[picker.value])
        sheet.requireView().pick(R.id.objectPicker, 2)
        sheet.requireView().findViewById<Button>(R.id.readyButton).performClick()
        assertEquals(2, host.position)
    }

    @Test
    fun loadingDialogShowsAndHidesOnlyFromCode() {
        val loading = LoadingProgressDialog()
        loading.show(manager, "loading")
        ShadowLooper.idleMainLooper()
        assertTrue(loading.dialog!!.isShowing)
        // A back press leaves the dialog showing, so it closes only when dismiss() is called from
        // code.
        loading.dialog!!.onBackPressed()
        assertTrue(loading.dialog!!.isShowing)
        loading.dismiss()
        ShadowLooper.idleMainLooper()
        assertNull(manager.findFragmentByTag("loading"))
    }
}
