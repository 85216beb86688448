/*
 * Checks validating inputs configured by XML attributes, which Robolectric attribute sets supply
 * here. MaterialInputEditText is tested with validation rules, a start icon, a mask or a prefix
 * inside a TextInputLayout. MaterialSpinner is tested with a required rule. Each view is added to
 * a LinearLayout set as the activity's content so that it is attached. Errors are read from the
 * enclosing layout or from the spinner.
 */
package finance.robo.android.core.ui.validatable

import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import robot.zaimer.ru.R

@RunWith(RobolectricTestRunner::class)
class ValidatedInputsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val screen = LinearLayout(activity).also { activity.setContentView(it) }

    @Test
    fun inputFieldRunsItsRulesAndShowsTheErrorText() {
        // Rules are separated by | and take their argument after a colon. The required rule adds "
        // *" to the layout's hint.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.validation, "required|min:3")
            .addAttribute(R.attr.startIcon, "@android:drawable/ic_menu_edit")
            .build()
        val field = MaterialInputEditText(activity, attrs)
        val layout = TextInputLayout(activity).apply { hint = "Имя"; addView(field) }
        screen.addView(layout)
        assertEquals("Имя *", layout.hint)

        // "  ab " is five characters long yet fails min:3, so the value is trimmed before the
        // length check. The start icon is present while there is text and gone once the text is
        // empty.
        field.setText("  ab ")
        assertNotNull(layout.startIconDrawable)
        assertFalse(field.a())
        assertEquals("Не менее 3 символов", layout.error)

        field.setText("abc")
        assertNull(layout.error)
        assertTrue(field.a())
        field.setText("")
        assertNull(layout.startIconDrawable)
    }

    @Test
    fun maskAndPrefixShapeWhatIsTyped() {
        val masked = MaterialInputEditText(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.mask, "+7 ([000]) [000]-[00]-[00]").build())
        // requiredMarkEnabled set to false keeps the hint without the star even though the field
        // is required.
        val prefixed = MaterialInputEditText(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.startPrefix, "RU").addAttribute(R.attr.requiredMarkEnabled, "false")
            .addAttribute(R.attr.validation, "required").build())
        val layout = TextInputLayout(activity).apply { hint = "Код"; addView(prefixed) }
        screen.addView(masked)
        screen.addView(layout)

        // Each [0] slot takes one digit, so ten digits fill the mask.
        masked.setText("9161234567")
        assertEquals("+7 (916) 123-45-67", masked.text.toString())
        prefixed.setText("12")
        assertEquals("RU", prefixed.text.toString())
        assertEquals("Код", layout.hint)
    }

    @Test
    fun spinnerRequiresAChoiceBeyondThePlaceholder() {
        val spinner = MaterialSpinner<String>(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.validation, "required").build())
        // The first entry counts as no choice, so a required spinner fails until a later position
        // is selected.
        spinner.setAdapter(ArrayAdapter(activity, android.R.layout.simple_spinner_item, listOf("Выберите", "Работаю", "Учусь")))
        screen.addView(spinner)

        assertFalse(spinner.a())
        assertEquals("Обязательное поле", spinner.error)
        spinner.setSelected(2)
        assertTrue(spinner.a())
        assertNull(spinner.error)
    }
}
