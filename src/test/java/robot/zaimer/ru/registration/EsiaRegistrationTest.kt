/*
 * Tests registration through ESIA for a signed-in customer who is not registered yet. step() reads
 * the fragment shown in RegistrationRootFragment's navigation container. The test waits on it to
 * follow the flow: profile, ESIA page, profile with a notice, SMS code, then passport. It posts
 * the ESIA form to the server and passes the returned redirect to the web view's client. It then
 * checks that the name and passport reach the passport step locked and can be unlocked for manual
 * entry.
 */
package robot.zaimer.ru.registration

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import robot.zaimer.ru.R
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.registration.esia.EsiaRegistrationFragment
import robot.zaimer.ru.registration.passport.registrationpassport.RegistrationPassportFragment
import robot.zaimer.ru.registration.profile.RegistrationProfileFragment
import robot.zaimer.ru.registration.profile.otpcode.OtpCodeRegistrationFragment
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.registrationSmsCode
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor

/** Registration through ESIA; Robolectric's web view loads no pages, so the test posts the page's form as a browser would. */
@RunWith(RobolectricTestRunner::class)
class EsiaRegistrationTest {

    private lateinit var server: LenderServer
    private lateinit var main: MainActivity

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        signIn(server.addCustomer("79990000002", registered = false))
        main = launchApp().get()
    }

    @After
    fun stop() = server.stop()

    /**
     * Gives null while the root screen is not shown or has no child, so the waits can poll it
     * safely.
     */
    private fun step(): Fragment? = (main.screen() as? RegistrationRootFragment)?.childFragmentManager?.findFragmentById(R.id.navigationFragmentContainer)

    /**
     * requireView throws if the fragment has no view yet, which is why the waits below also check
     * isResumed or the fragment's type.
     */
    private fun Fragment.view(id: Int): View = requireView().findViewById(id)

    @Test
    fun esiaGivesTheNameAndThePassport() {
        waitFor { (step() as? RegistrationProfileFragment)?.isResumed == true }
        step()!!.view(R.id.viewEsiaRegistration).performClick()
        waitFor { step() is EsiaRegistrationFragment }
        val webView = step()!!.requireView().findViewById<finance.robo.android.robowebview.RoboWebView>(R.id.webView).webView!!
        // The page the fragment loads is the server's ESIA form page; its URL is where the form is
        // posted.
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        val page = shadowOf(webView).lastLoadedUrl
        val form = FormBody.Builder().add("lastName", "Сидоров").add("firstName", "Пётр").add("middleName", "Павлович")
            .add("series", "4510").add("number", "765432").add("issueDate", "01.02.2015").add("issueId", "770-002")
            .add("issuedBy", "ОВД района Басманный г. Москвы").build()
        // Redirects are not followed, so the Location header, the address the flow returns to, can
        // be read; !! fails if the server gives none.
        val back = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(page).post(form).build()).execute().header("Location")!!
        // Reporting the redirect target as a started page is how the fragment learns the ESIA
        // result, as it would during real navigation.
        shadowOf(webView).webViewClient.onPageStarted(webView, back, null)
        waitFor { (step() as? RegistrationProfileFragment)?.isResumed == true && step()!!.view(R.id.viewEsiaRegistrationNotice).isShown }

        val profile = step()!!
        (profile.view(R.id.phone) as EditText).setText("9990000003")
        (profile.view(R.id.email) as EditText).setText("petr@mail.ru")
        // performClick toggles the box, so it is clicked only when it is unchecked.
        if (!(profile.view(R.id.agreementCheckbox) as CheckBox).isChecked) profile.view(R.id.agreementCheckbox).performClick()
        profile.view(R.id.continueButton).performClick()
        waitFor { (step() as? OtpCodeRegistrationFragment)?.isResumed == true }
        (step()!!.view(R.id.smsCodeEditText) as EditText).setText(server.registrationSmsCode("79990000003"))
        step()!!.view(R.id.buttonContinue).performClick()

        // the passport step shows what ESIA gave
        waitFor { (step() as? RegistrationPassportFragment)?.requireView()?.findViewById<EditText>(R.id.passportNumber)?.text?.toString() == "4510-765432" }
        assertEquals("Сидоров", (step()!!.view(R.id.editLastName) as EditText).text.toString())
        // The server marks the registration as coming through ESIA.
        assertTrue(server.customers.values.first { it.phone == "79990000003" }.registration.esia)
        // the notice names the customer; "Заполнить вручную" hides it and unlocks the fields
        val passport = step()!!
        waitFor { passport.view(R.id.viewEsiaDetachNotice).isShown }
        assertEquals("Пётр Павлович, данные заполнены с Госуслуг", (passport.view(R.id.textMessage) as TextView).text.toString())
        // The fields ESIA filled stay locked while the notice is shown.
        assertFalse(passport.view(R.id.editLastName).isEnabled)
        passport.view(R.id.textFillManually).performClick()
        assertTrue(passport.view(R.id.editLastName).isEnabled && !passport.view(R.id.viewEsiaDetachNotice).isShown)
        // the potential customer's name the app sent is kept
        assertEquals("Пётр", server.customers.values.first { it.phone == "79990000003" }.registration.name["firstName"])
    }
}
