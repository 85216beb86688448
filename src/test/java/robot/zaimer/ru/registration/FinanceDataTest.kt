/*
 * Tests the income step of registration. openForm starts a customer with an address and location
 * set, so the flow reaches RegistrationFinanceDataFragment. It then waits for the employment types
 * spinner to load, and fill() enters a full set of values. Tests check the saved finance object,
 * the one-time check asked for an unusual income, the errors for empty fields, and the contacts
 * picker for the extra phone.
 */
package robot.zaimer.ru.registration

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.financedata.RegistrationFinanceDataFragment
import robot.zaimer.ru.screen
import robot.zaimer.ru.waitFor

@RunWith(RobolectricTestRunner::class)
class FinanceDataTest : RegistrationDataTestBase() {

    private lateinit var form: RegistrationFinanceDataFragment

    private fun <T : android.view.View> view(id: Int): T = form.requireView().findViewById(id)

    /** A customer with the addresses and location given: the finance data step, its dictionaries loaded. */
    private fun openForm() {
        start { registrationAddress = JsonObject(); location = JsonObject() }
        form = waitForScreen()
        // Waits until the spinner's adapter has five entries, so fill's selection at position 1
        // exists.
        waitFor { view<Spinner>(R.id.spinnerEmploymentTypes).adapter?.count == 5 }
    }

    private fun fill(income: String) {
        view<Spinner>(R.id.spinnerEmploymentTypes).setSelection(1)
        view<EditText>(R.id.editTextIncomeAmount).setText(income)
        view<EditText>(R.id.editTextExtraIncome).setText("5000")
        view<EditText>(R.id.editTextAdditionalPhone).setText("+7 999 111-22-33")
        // Sets the consent directly rather than clicking, so its state does not depend on a
        // starting value.
        view<CheckBox>(R.id.agreementCheckbox).isChecked = true
        // Runs the listeners the field changes posted before continue is pressed.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun financeDataFromTheDictionariesIsSavedAndTheStepMovesOn() {
        openForm()
        assertEquals("Работаю по найму", view<Spinner>(R.id.spinnerEmploymentTypes).adapter.getItem(1).toString())
        assertEquals("Шаг 3 из 4: Доходы", (view<androidx.appcompat.widget.Toolbar>(R.id.toolbar)).subtitle)
        fill("60000")
        view<Button>(R.id.continueButton).performClick()
        waitFor { customer.registrationData.finance != null }
        val saved = customer.registrationData.finance!!
        // The values are saved as numbers, and the employment type as the selected position, 1.
        assertEquals(60000, saved.get("monthlyIncome").asInt)
        assertEquals(5000, saved.get("extraMonthlyIncome").asInt)
        assertEquals(1, saved.get("employmentType").asInt)
        // The extra phone is saved as digits only, without the plus, spaces and dashes it was
        // typed with.
        assertEquals("79991112233", saved.get("additionalPhone").asString)
        waitFor { main.screen() !is RegistrationFinanceDataFragment }
    }

    @Test
    fun anUnusualIncomeIsToBeCheckedOnceThenSent() {
        openForm()
        fill("900000")
        view<Button>(R.id.continueButton).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        // Declining the check closes the dialog and sends nothing.
        dialog.findViewById<Button>(R.id.btnNegative).performClick()
        assertFalse(dialog.isShowing)
        assertNull(customer.registrationData.finance)
        // A second continue with the same income asks again no more and sends it.
        view<Button>(R.id.continueButton).performClick()
        waitFor { customer.registrationData.finance != null }
        assertEquals(900000, customer.registrationData.finance!!.get("monthlyIncome").asInt)
    }

    @Test
    fun emptyIncomeTypeAndConsentShowTheirErrorsAndNothingIsSent() {
        openForm()
        view<Button>(R.id.continueButton).performClick()
        ShadowLooper.idleMainLooper()
        // With everything empty, both the employment type and the consent show errors.
        assertEquals("Заполните поле", view<TextView>(R.id.textEmploymentTypesError).text.toString())
        assertEquals("Заполните поле", view<TextView>(R.id.agreementCheckboxText).error.toString())
        fill("")
        view<Button>(R.id.continueButton).performClick()
        ShadowLooper.idleMainLooper()
        // Once those are filled, an empty income gets its own required-field error on its
        // TextInputLayout.
        assertEquals("Обязательное поле", (view<EditText>(R.id.editTextIncomeAmount).parent.parent as TextInputLayout).error?.toString())
        assertNull(customer.registrationData.finance)
    }

    @Test
    fun theContactsPickerIsOpenedForTheExtraPhone() {
        openForm()
        val layout = view<EditText>(R.id.editTextAdditionalPhone).parent.parent as TextInputLayout
        // The picker is opened by the end icon of the extra phone's TextInputLayout.
        layout.findViewById<android.view.View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        assertEquals(Intent.ACTION_PICK, shadowOf(main).nextStartedActivityForResult.intent.action)
    }
}
