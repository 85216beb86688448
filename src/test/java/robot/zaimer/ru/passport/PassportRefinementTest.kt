/*
 * Runs the app against a local LenderServer to cover three passport screens. The first is the
 * refinement form the server asks for, the second the read-only confirmation of the customer's own
 * passport, and the third the view of a passport another customer already holds. Each test starts
 * a fresh server and registers a customer through start, which edits that customer's
 * RegistrationState, signs in and launches MainActivity, in that order. The tests drive fragments
 * through the small view helpers and poll with waitFor. Afterwards they read the server's state
 * back through state to see what the screens sent.
 */
package robot.zaimer.ru.passport

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.passport.refinement.PassportRefinementFragment
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.registration.RegistrationRootFragment
import robot.zaimer.ru.registration.duplication.RootDuplicateCustomerFragment
import robot.zaimer.ru.registration.duplication.actions.DuplicateCustomerActionsFragment
import robot.zaimer.ru.registration.duplication.duplicatepassport.DuplicateCustomerPassportFragment
import robot.zaimer.ru.registration.passport.registrationpassport.RegistrationPassportFragment
import robot.zaimer.ru.registration.passport.updatepassport.UpdateRegistrationPassportDataFragment
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.RegistrationState
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor
import ru.terrakok.cicerone.Router

/** The passport refined at the lender's request, the own passport confirmed, the one another customer holds. */
@RunWith(RobolectricTestRunner::class)
class PassportRefinementTest {

    private lateinit var server: LenderServer
    private lateinit var token: String
    private lateinit var main: MainActivity
    /**
     * A getter, so each access reads the server's current registration for this customer. It needs
     * token, which start sets, and getValue throws if the token is unknown.
     */
    private val state: RegistrationState get() = server.customers.getValue(token).registration
    /**
     * Stored form: series and number are separate keys and dates are dd.MM.yyyy. The screens show
     * series and number joined, with a hyphen on the refinement form and without one on the
     * confirmation screen.
     */
    private val passport = mapOf("lastName" to "Петрова", "firstName" to "Анна", "middleName" to "Павловна",
        "birthDate" to "15.05.1990", "birthPlace" to "г. Москва", "sex" to "female", "series" to "1111", "number" to "222222",
        "issueDate" to "01.02.2015", "issuedBy" to "ОВД района Арбат г. Москвы", "issueId" to "770-001")

    @Before
    fun startServer() {
        // The app is pointed at the server only after it has started.
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stop() = server.stop()

    /**
     * The setUp block runs on the server's state before sign-in and launch, so the app already
     * sees that state when it starts. Pass registered = false for a customer still in
     * registration.
     */
    private fun start(registered: Boolean = true, setUp: RegistrationState.() -> Unit) {
        token = server.addCustomer("79991234511", registered)
        state.setUp()
        signIn(token)
        main = launchApp().get()
    }

    private fun refinement(): PassportRefinementFragment {
        // Setting passportUpdate to "ActualizePassport" is what makes the app open the refinement
        // form; a successful send clears it.
        start { this.passport = this@PassportRefinementTest.passport; passportUpdate = "ActualizePassport" }
        waitFor { (main.screen() as? PassportRefinementFragment)?.isResumed == true }
        val screen = main.screen() as PassportRefinementFragment
        // The form is filled in asynchronously. The number, shown as "1111-222222", is the sign
        // that the stored passport has arrived.
        waitFor { screen.field(R.id.passportNumber).text.toString() == "1111-222222" }
        return screen
    }

    private fun Fragment.field(id: Int) = requireView().findViewById<EditText>(id)

    /**
     * Focuses the field and replaces its whole text, as a user editing it would.
     */
    private fun Fragment.type(id: Int, text: String) = field(id).run { requestFocus(); setText(text) }

    /**
     * Inside a Material TextInputLayout the edit text sits in an inner frame, so the layout is two
     * parents up. The cast fails for a field that is not wrapped in one.
     */
    private fun Fragment.error(id: Int): CharSequence? = (field(id).parent.parent as TextInputLayout).error

    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    @Test
    fun refinedPassportIsSentAndTheMilestoneMovesOn() {
        val screen = refinement()
        assertEquals("01.02.2015", screen.field(R.id.passportDate).text.toString())
        assertEquals("770-001", screen.field(R.id.passportSubdivision).text.toString())
        // The number is typed with a hyphen, as the form shows it.
        screen.type(R.id.passportNumber, "4510-123456")
        screen.type(R.id.passportDate, "03.04.2016")
        screen.click(R.id.btn_update_passport_refinement)
        waitFor { main.screen() !is PassportRefinementFragment }
        assertNull(state.passportUpdate)
        // On the server the typed number is split back into series 4510 and number 123456, and the
        // date is stored as typed. Fields that were not edited, such as the last name, are left as
        // they were.
        assertEquals(listOf("4510", "123456", "03.04.2016"), listOf("series", "number", "issueDate").map { state.passport!![it] })
        assertEquals("Петрова", state.passport!!["lastName"])
    }

    @Test
    fun theFormsOwnChecksAndTheServersErrorsShowOnTheirFields() {
        val screen = refinement()
        // Empty and malformed fields are caught before anything is sent
        screen.type(R.id.passportNumber, "4510")
        screen.type(R.id.passportIssuer, "")
        screen.click(R.id.btn_update_passport_refinement)
        // "4510" has no number part, so the format error shows, and the emptied issuer gets the
        // required-field error.
        assertEquals("Серия и номер в формате 0000-000000", screen.error(R.id.passportNumber))
        assertEquals("Заполните поле", screen.error(R.id.passportIssuer))
        assertEquals(1, server.calls["/api/passport/refinement"]!!.get())
        // The server refuses a short issuer and a future date, each on its field
        screen.type(R.id.passportNumber, "4510-123456")
        screen.type(R.id.passportIssuer, "ОВД")
        screen.type(R.id.passportDate, "01.01.2999")
        screen.click(R.id.btn_update_passport_refinement)
        // These errors come from the server after sending, hence the wait. The number, valid now,
        // must lose its earlier error.
        waitFor { screen.error(R.id.passportIssuer) == "Укажите, кем выдан паспорт" }
        assertEquals("Укажите дату выдачи не позже сегодняшней", screen.error(R.id.passportDate))
        assertNull(screen.error(R.id.passportNumber))
        // A passport another customer holds: the message about the whole passport
        server.customers.getValue(server.addCustomer("79990000019")).registration.passport = mapOf("series" to "4510", "number" to "123456")
        screen.type(R.id.passportIssuer, "ОВД района Арбат г. Москвы")
        screen.type(R.id.passportDate, "03.04.2016")
        screen.click(R.id.btn_update_passport_refinement)
        val label = screen.requireView().findViewById<TextView>(R.id.passportError)
        // This error is shown on a separate label, not on a single field, so it is polled until
        // visible.
        waitFor { label.isShown }
        assertEquals("Паспорт уже указан другим клиентом", label.text.toString())
        assertNull(screen.error(R.id.passportIssuer))
        // Because the send was refused, the refinement request stays open.
        assertEquals("ActualizePassport", state.passportUpdate)
    }

    @Test
    fun ownPassportIsShownReadOnlyAndChangeOpensThePassportForm() {
        // Without passportUpdate the app does not open the refinement form, so the confirmation
        // screen is reached through the Router taken from Koin.
        start { this.passport = this@PassportRefinementTest.passport }
        GlobalContext.get().get<Router>().navigateTo(Screens.PassportDataConfirm)
        waitFor { main.screen() is NavHostFragment }
        val host = main.screen() as NavHostFragment
        // That screen sits inside a NavHostFragment, and its current destination is the host's
        // primaryNavigationFragment.
        waitFor { (host.childFragmentManager.primaryNavigationFragment as? PassportDataConfirmFragment)?.isResumed == true }
        val screen = host.childFragmentManager.primaryNavigationFragment!!
        // Here the number is shown without a hyphen: "1111222222".
        waitFor { screen.field(R.id.passportNumber).text.toString() == "1111222222" }
        assertEquals("Петрова", screen.field(R.id.lastName).text.toString())
        assertEquals("15.05.1990", screen.field(R.id.passportBirthDate).text.toString())
        assertTrue(screen.requireView().findViewById<RadioButton>(R.id.sexFemale).isChecked)
        // Nothing is typed here: a tap on a date reminds where the data is changed
        assertNull(screen.field(R.id.passportDate).keyListener)
        screen.click(R.id.passportDate)
        assertEquals(main.getString(R.string.reminder_2), ShadowToast.getTextOfLatestToast())
        screen.click(R.id.changeButton)
        // The change button leads to the registration passport edit form inside the same host.
        waitFor { host.childFragmentManager.primaryNavigationFragment is UpdateRegistrationPassportDataFragment }
    }

    @Test
    fun passportHeldByAnotherIsShownAndChangeGoesBackToThePassportForm() {
        // The customer is still in registration, confirmed, with heldPassport set, so the
        // registration flow opens at its passport step.
        start(registered = false) {
            confirmed = true
            heldPassport = this@PassportRefinementTest.passport
        }
        waitFor { step() is RegistrationPassportFragment }
        // The duplicate-customer flow, at the refused passport
        GlobalContext.get().get<com.microsoft.clarity.bs.f>().navigateTo(Screens.DuplicateCustomer("registration_passport_exist"))
        waitFor { duplicate() is DuplicateCustomerActionsFragment }
        // From the actions screen, the passport screen is opened through another object fetched
        // from Koin.
        GlobalContext.get().get<com.microsoft.clarity.es.d>().router.navigateTo(Screens.DuplicateCustomerPassport)
        waitFor { (duplicate() as? DuplicateCustomerPassportFragment)?.isResumed == true }
        val screen = duplicate()!!
        waitFor { screen.field(R.id.passportNumber).text.toString() == "1111222222" }
        assertEquals("770-001", screen.field(R.id.passportSubdivision).text.toString())
        assertTrue(screen.requireView().findViewById<RadioButton>(R.id.sexFemale).isChecked)
        // The held passport is shown read-only: the issuer field is disabled.
        assertFalse(screen.field(R.id.passportIssuer).isEnabled)
        // It is the customer's own: log in or recover
        screen.click(R.id.okButton)
        waitFor { duplicate() is DuplicateCustomerActionsFragment && duplicate()!!.isResumed }
        GlobalContext.get().get<com.microsoft.clarity.es.d>().router.navigateTo(Screens.DuplicateCustomerPassport)
        waitFor { (duplicate() as? DuplicateCustomerPassportFragment)?.isResumed == true }
        // Change leaves the duplicate flow and returns to the registration passport step.
        duplicate()!!.click(R.id.changeButton)
        waitFor { step() is RegistrationPassportFragment }
    }

    /**
     * The fragment in the registration root's container, or null while another screen is in front.
     */
    private fun step() = (main.screen() as? RegistrationRootFragment)?.childFragmentManager?.findFragmentById(R.id.navigationFragmentContainer)

    /**
     * One level deeper: the fragment inside the duplicate-customer root, or null when the
     * registration step is something else.
     */
    private fun duplicate() = (step() as? RootDuplicateCustomerFragment)?.childFragmentManager?.findFragmentById(R.id.navigationFragmentContainer)
}
