/*
 * Runs the app under Robolectric against a local LenderServer, one customer per test, and checks
 * the smart passport-photo and verification screens. Each test first writes the customer's photo
 * state on the server (its smart step, photos, underwriting or verification), then launches. It
 * then asserts which fragment `screen()` reports and drives the UI through the shared `view`,
 * `click` and `waitShown` helpers. `start` must run before `state` is read, because both `server`
 * and `token` are lateinit.
 */
package robot.zaimer.ru.photoid

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.registration.smart.done.SmartDoneFragment
import robot.zaimer.ru.registration.smart.inprocess.SmartInProcessFragment
import robot.zaimer.ru.registration.smart.repeatphoto.SmartRepeatPhotoFragment
import robot.zaimer.ru.registration.smart.waitphoto.SmartWaitPhotoFragment
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.PhotoState
import robot.zaimer.ru.loansTabScreen
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.verification.VerificationFragment
import robot.zaimer.ru.verification.smart.inprocess.SmartVerificationFragment
import robot.zaimer.ru.verification.smart.repeatphoto.SmartVerificationRepeatPhotoFragment
import robot.zaimer.ru.waitFor

@RunWith(RobolectricTestRunner::class)
class SmartPhotoTest {

    /**
     * A new server is started in `start` and stopped in `stop` for every test, so no customer or
     * photo state carries over.
     */
    private lateinit var server: LenderServer
    private lateinit var token: String
    /**
     * Looked up on every read, so a test's writes before launch are what the server answers the
     * app with, and its later reads see what the app sent. `!!` fails fast if the token was never
     * registered.
     */
    private val state: PhotoState get() = server.customers[token]!!.photo

    @Before
    fun start() {
        server = LenderServer().start()
        // Points the app at this server before the sign-in and launch, so every request the app
        // makes reaches this test's customer.
        pointAppAt(server)
        token = server.addCustomer("+79990000012")
        // The token the server issued for the new customer is handed to `signIn` before any test
        // launches the app.
        signIn(token)
    }

    @After
    fun stop() = server.stop()

    /**
     * On timeout `waitShown` rethrows with the fragment tree and visible texts, so a launch that
     * never settles on a screen reports what it did show.
     */
    private fun launch(): MainActivity = launchApp().get().also { m -> m.waitShown { m.screen() != null } }

    /**
     * Fails the test if no view has the id or it is not a TextView.
     */
    private fun text(main: MainActivity, id: Int) = (main.view(id) as TextView).text.toString()

    @Test
    fun waitPhotoTakesThePassportPictureAndSendsIt() {
        // Set before launch so the app's first answer puts it on the wait-photo step.
        state.smart = "wait_photo"
        val main = launch()
        assertTrue(main.screen() is SmartWaitPhotoFragment)
        assertEquals("Сфотографируйте паспорт", text(main, R.id.textTitle))
        main.click(R.id.buttonMakePhoto)
        // the camera of the smart container: a picture is sent at once
        main.click(R.id.buttonTakePhoto)
        waitFor { main.screen() is SmartInProcessFragment }
        // The server stored non-empty bytes for the camera picture.
        assertTrue(state.smartPhoto!!.isNotEmpty())
    }

    @Test
    fun repeatPhotoTakesAFileWithTheAgreement() {
        state.smart = "repeat_photo"
        val main = launch()
        assertTrue(main.screen() is SmartRepeatPhotoFragment)
        main.click(R.id.buttonMakePhoto)
        // The gallery link starts a picker for a result, which the shadow records so the test can
        // answer it.
        main.click(R.id.textGallery)
        val picker = shadowOf(main).nextStartedActivityForResult
        // A 200-byte file in the app's cache stands in for the picked picture.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "passport.jpg").apply { writeBytes(ByteArray(200) { 1 }) }
        // Delivers the file's Uri as an OK result to the picker request captured above.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { main.view(R.id.checkBoxAgreement)?.isShown == true }
        // Sending stays disabled until the agreement box is ticked.
        assertFalse(main.view(R.id.buttonDone)!!.isEnabled)
        (main.view(R.id.checkBoxAgreement) as CheckBox).isChecked = true
        main.click(R.id.buttonDone)
        waitFor { main.screen() is SmartInProcessFragment }
        // The stored size equals the file's 200 bytes, so the picked bytes reached the server
        // unchanged.
        assertEquals(200, state.smartPhoto!!.size)
    }

    @Test
    fun inProcessWaitsForTheReadingThenShowsThePassport() {
        state.smart = "in_process"
        // A 300-byte photo is already stored, so the server has something to read while the step
        // is in process.
        state.smartPhoto = ByteArray(300) { 2 }
        val main = launch()
        assertTrue(main.screen() is SmartInProcessFragment)
        assertTrue(main.view(R.id.regProgressBlock)!!.isShown)
        // Advances the main looper's clock by 5 seconds, running the app's delayed polls queued in
        // that window.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        // Waits for the surname too, because the fields can fill after the done fragment appears.
        waitFor { main.screen() is SmartDoneFragment && text(main, R.id.editTextLastName) == "Иванова" }
        assertEquals("Мария", text(main, R.id.editTextFirstName))
        assertEquals("4510 123456", text(main, R.id.editTextPassportNumber))
        assertEquals("25.03.1990", text(main, R.id.editTextBirthDate))
        assertTrue((main.view(R.id.radioButtonSexFeMale) as RadioButton).isChecked)
        main.click(R.id.buttonContinue)
        // the check-passport screen confirms it on "ok"
        main.click(R.id.okButton)
        waitFor { state.smart == "confirmed" }
        // the next step opens here, not in the next test's start
        waitFor { main.screen() !is SmartDoneFragment }
    }

    @Test
    fun recognizedPassportIsTheCustomersOwnAndCanBeRetaken() {
        // The registration's passport is what the done screen is filled from once the step is
        // "recognized".
        server.customers[token]!!.registration.passport = mapOf("lastName" to "Петрова", "firstName" to "Анна", "middleName" to "Павловна",
            "series" to "4600", "number" to "654321", "issueDate" to "01.02.2015", "issuedBy" to "ОВД района Арбат г. Москвы",
            "issueId" to "770-001", "birthDate" to "12.05.1988", "birthPlace" to "г. Тула", "sex" to "female")
        state.smart = "recognized"
        val main = launch()
        waitFor { main.screen() is SmartDoneFragment && text(main, R.id.editTextLastName) == "Петрова" }
        // Series and number are joined by a space: "4600" and "654321" show as "4600 654321".
        assertEquals("4600 654321", text(main, R.id.editTextPassportNumber))
        assertEquals("12.05.1988", text(main, R.id.editTextBirthDate))
        // Retaking the picture leads back to the repeat-photo step.
        main.click(R.id.textTakePhoto)
        waitFor { main.screen() is SmartRepeatPhotoFragment }
    }

    @Test
    fun underwritingFlowHidesTheRegistrationProgress() {
        state.smart = "in_process"
        state.underwriting = true
        // With underwriting on, an empty stored photo takes the verification branch rather than
        // registration's.
        state.smartPhoto = ByteArray(0)
        val main = launch()
        assertTrue(main.screen() is SmartInProcessFragment)
        // `view` falls back to the first view with the id when none is shown, so `!!` still finds
        // the hidden progress block.
        assertFalse(main.view(R.id.regProgressBlock)!!.isShown)
        // an empty photo cannot be read: the verification asks for it again
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        waitFor { main.screen() is SmartVerificationRepeatPhotoFragment }
        assertFalse(main.view(R.id.regProgressBlock)!!.isShown)
    }

    @Test
    fun verificationWaitsWithTheNameAndBackLeavesForTheCabinet() {
        state.verification = "Verification"
        server.customers[token]!!.registration.esiaPerson = mapOf("lastName" to "Соколова", "firstName" to "Вера")
        val main = launch()
        val screen = main.screen() as VerificationFragment
        waitFor { text(main, R.id.textTitle) == "Вера, мы рассматриваем вашу заявку" }
        // True means the fragment handled back itself.
        assertEquals(true, screen.onBackPressed())
        // the cabinet's loans tab waits with no loan
        waitFor { main.loansTabScreen() is robot.zaimer.ru.underwriter.InfoFragmentEmptyLoans }
    }

    @Test
    fun smartVerificationWaitsInProcess() {
        state.verification = "SmartVerification"
        // The smart verification takes the first name from `registration.name`, where the plain
        // verification above uses `esiaPerson`.
        server.customers[token]!!.registration.name = mapOf("firstName" to "Вера")
        val main = launch()
        assertTrue(main.screen() is SmartVerificationFragment)
        waitFor { text(main, R.id.textTitle) == "Вера, мы рассматриваем вашу заявку" }
    }
}
