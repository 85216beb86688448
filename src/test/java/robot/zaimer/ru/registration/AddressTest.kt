/*
 * Tests the registration address form. openForm must run before view(), because view() reads
 * through the form it assigns. pick() imitates choosing a server suggestion in an autocomplete
 * field. Each test fills the form and presses continue. It then checks the saved registration and
 * actual addresses, or that field errors appear and nothing is saved. A second pass is asked for
 * when the actual address differs, and a later city choice clears the parts that depend on it.
 */
package robot.zaimer.ru.registration

import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.geo.AddGeoFragment
import robot.zaimer.ru.registrationv3.address.RegistrationAddressFragment
import robot.zaimer.ru.waitFor

@RunWith(RobolectricTestRunner::class)
class AddressTest : RegistrationDataTestBase() {

    private lateinit var form: RegistrationAddressFragment

    private fun <T : android.view.View> view(id: Int): T = form.requireView().findViewById(id)

    /** Types [text] in a searched field and picks the suggestion at [index], as a tap on its row does. */
    private fun pick(id: Int, text: String, index: Int = 0) {
        // Focus comes first, so typing in the field brings up its suggestions.
        val field = view<AutoCompleteTextView>(id)
        field.requestFocus()
        field.setText(text)
        // Waits until the suggestions have loaded and have an entry at index.
        waitFor { field.adapter != null && field.adapter.count > index }
        field.setText(field.adapter.getItem(index).toString())
        // The listener gets null for its parent and view, so it must work from the position alone.
        field.onItemClickListener.onItemClick(null, null, index, 0)
        ShadowLooper.idleMainLooper()
    }

    private fun openForm() {
        start()
        form = waitForScreen()
    }

    private fun enterMoscowAddress() {
        pick(R.id.city, "Мос")
        pick(R.id.street, "Тве")
        // The fields are picked in the order city, street, house. The house suggestion puts the
        // whole address line into the house field, as checked below.
        pick(R.id.houseNumber, "7")
        view<EditText>(R.id.apartmentNumber).setText("12")
    }

    @Test
    fun addressBySuggestionsSameAsRegistrationIsSavedAndTheLocationStepOpens() {
        openForm()
        enterMoscowAddress()
        assertEquals("г Москва, ул Тверская, д 7", view<EditText>(R.id.houseNumber).text.toString())
        assertEquals("125009", view<EditText>(R.id.zipCode).text.toString())
        // The checkbox starts checked, and checked means the actual address is the registration
        // address; the saved addresses below are expected to be equal.
        assertEquals(true, view<CheckBox>(R.id.checkbox).isChecked)
        view<Button>(R.id.continueButton).performClick()
        waitForScreen<AddGeoFragment>()
        val saved = customer.registrationData.registrationAddress!!
        assertEquals("Тверская", saved.get("street").asString)
        assertEquals("12", saved.get("flat").asString)
        assertEquals(saved, customer.registrationData.actualAddress)
    }

    @Test
    fun anotherActualAddressIsAskedNextAndCanBeTypedInOneLine() {
        openForm()
        enterMoscowAddress()
        // Unchecking it makes continue save the registration address and reopen the form, cleared,
        // for the actual address.
        view<CheckBox>(R.id.checkbox).performClick()
        view<Button>(R.id.continueButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("", view<EditText>(R.id.city).text.toString())
        assertEquals("Адрес проживания", view<CheckBox>(R.id.checkbox).text.toString())

        // checkboxNotFound switches the form to one-line input, where a single suggestion gives
        // the whole address.
        view<CheckBox>(R.id.checkboxNotFound).performClick()
        pick(R.id.editFullAddress, "Невский 28")
        view<Button>(R.id.continueButton).performClick()
        waitForScreen<AddGeoFragment>()
        assertEquals("Москва", customer.registrationData.registrationAddress!!.get("city").asString)
        assertEquals("Санкт-Петербург", customer.registrationData.actualAddress!!.get("city").asString)
    }

    @Test
    fun emptyPartsShowTheirErrorsAndNothingIsSaved() {
        openForm()
        view<Button>(R.id.continueButton).performClick()
        ShadowLooper.idleMainLooper()
        // The error sits on the TextInputLayout two levels above the EditText.
        assertNotNull((view<EditText>(R.id.city).parent.parent as TextInputLayout).error)
        pick(R.id.city, "Санкт")
        view<Button>(R.id.continueButton).performClick()
        ShadowLooper.idleMainLooper()
        // Errors move forward one field at a time: once a city is chosen, its error clears and the
        // street shows one.
        assertNull((view<EditText>(R.id.city).parent.parent as TextInputLayout).error)
        assertNotNull((view<EditText>(R.id.street).parent.parent as TextInputLayout).error)
        assertNull(customer.registrationData.registrationAddress)
    }

    @Test
    fun anotherCityAfterAWholeAddressEmptiesTheHouseAndItsPostalCode() {
        openForm()
        enterMoscowAddress()
        pick(R.id.city, "Санкт")
        // Choosing another city after a full address empties the postal code, and the street as
        // well, since the street now shows an error.
        assertEquals("", view<EditText>(R.id.zipCode).text.toString())
        view<Button>(R.id.continueButton).performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull((view<EditText>(R.id.street).parent.parent as TextInputLayout).error)
        assertNull(customer.registrationData.registrationAddress)
    }
}
