/*
 * Drives the older passport update screen under Robolectric against a local LenderServer. Each
 * test starts the server and seeds a customer whose passport has a pending UpdatePassportData
 * request. It then signs in, launches the app and opens the screen through the app's Router. The
 * form helpers read fields from whatever fragment main.screen() returns, so they only work while
 * the update screen is on top. One test checks the prefilled personal data, and that saving moves
 * on to passport verification with the new series and number. The other checks that server
 * refusals land on the date and number fields while the stored passport stays as it was.
 */
package robot.zaimer.ru.registration

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.registration.passport.updatepassport.UpdatePassportDataFragment
import robot.zaimer.ru.registration.passport.updatepassport.passportverification.PassportVerificationFragment
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.RegistrationState
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor
import ru.terrakok.cicerone.Router

/** The older passport update screen (on the older passport base), against the server's passport update. */
@RunWith(RobolectricTestRunner::class)
class OlderPassportUpdateTest {

    private lateinit var server: LenderServer
    private lateinit var token: String
    private lateinit var main: MainActivity
    /**
     * Read through the getter on every use, so it shows what the server holds at that moment;
     * getValue throws if token is not a known customer.
     */
    private val state: RegistrationState get() = server.customers.getValue(token).registration

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        token = server.addCustomer("79991234501")
        // These seeded values are what the form is expected to prefill, and what the save must
        // keep for the fields the tests never type.
        state.passport = mapOf("lastName" to "Сидорова", "firstName" to "Мария", "middleName" to "Ивановна",
            "birthDate" to "20.07.1988", "birthPlace" to "г. Казань", "sex" to "female", "series" to "3333", "number" to "444444")
        state.passportUpdate = "UpdatePassportData"
        signIn(token)
        main = launchApp().get()
        // Nothing in the app opens the older screen: the test opens it through the router
        GlobalContext.get().get<Router>().navigateTo(Screens.OlderUpdatePassportData)
        // Both waits are needed: a resumed fragment may not yet have the server's passport in its
        // fields, and the tests compare against those values.
        waitFor { (main.screen() as? UpdatePassportDataFragment)?.isResumed == true }
        waitFor { field(R.id.editLastName).text.toString() == "Сидорова" }
    }

    @After
    fun stop() = server.stop()

    private fun form() = main.screen()!!.requireView()

    private fun field(id: Int) = form().findViewById<EditText>(id)

    private fun type(id: Int, text: String) = field(id).run { requestFocus(); setText(text) }

    /**
     * The EditText sits in the TextInputLayout's inner frame, so two parent hops reach the layout
     * that carries the error text.
     */
    private fun error(id: Int): CharSequence? = (field(id).parent.parent as TextInputLayout).error

    /**
     * Only the issue fields are typed; name, birth data and sex keep what the form prefilled,
     * which is why the saved passport still holds them.
     */
    private fun save(number: String, issueDate: String) {
        type(R.id.passportNumber, number)
        type(R.id.passportDate, issueDate)
        type(R.id.passportSubdivision, "770-001")
        type(R.id.passportIssuer, "ОВД района Арбат г. Москвы")
        form().findViewById<View>(R.id.buttonAction).performClick()
    }

    @Test
    fun prefilledPassportIsSavedAndVerified() {
        assertEquals("Мария" to "Ивановна", field(R.id.editFirstName).text.toString() to field(R.id.editMiddleName).text.toString())
        assertEquals("20.07.1988" to "г. Казань", field(R.id.editPassportBirthDate).text.toString() to field(R.id.editPassportBirthPlace).text.toString())
        assertTrue(form().findViewById<RadioButton>(R.id.buttonSexFemale).isChecked)
        assertFalse(form().findViewById<View>(R.id.regProgressBlock).isShown)
        save("4611765432", "01.02.2015")
        waitFor { main.screen() is PassportVerificationFragment }
        // The ten typed digits 4611765432 are stored as series 4611 and number 765432, while
        // lastName and sex come unchanged from the prefilled form.
        assertEquals(listOf("4611", "765432", "Сидорова", "female"), listOf("series", "number", "lastName", "sex").map { state.passport!![it] })
    }

    @Test
    fun refusedPassportShowsTheServersErrorsOnTheirFields() {
        save("4611765432", "01.01.2999")
        waitFor { error(R.id.passportDate) == "Дата выдачи не может быть в будущем" }
        // A passport another customer holds is refused on its number
        server.customers.getValue(server.addCustomer("79990000011")).registration.passport = mapOf("series" to "4611", "number" to "765432")
        save("4611765432", "01.02.2015")
        waitFor { error(R.id.passportNumber) == "Паспорт уже указан другим клиентом" }
        assertTrue(form().findViewById<View>(R.id.buttonAction).isEnabled)
        // After both refusals the stored series is still 3333 and the update request is still
        // pending; heldTries is 1, so only the held-passport refusal counted and the future date
        // did not.
        assertEquals(listOf("3333", "UpdatePassportData", 1), listOf(state.passport!!["series"], state.passportUpdate, state.heldTries))
    }
}
