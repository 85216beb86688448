/*
 * Walks a signed-in customer's complaint flow in the Russian locale: the form, the contact-data
 * step, the SMS-code step and the success screen, checking what the lender server records.
 * ProfileTestBase supplies main, server and profile(), and the @Before here opens the complaint
 * item of the profile menu, so every test starts on the form. Each small Fragment helper acts on a
 * view by id and then runs the main looper, so posted listener work is done before the next
 * assertion. sendComplaint is shared by the two code tests and leaves exactly one complaint on the
 * server, holding the codes sent to the customer.
 */
package robot.zaimer.ru.complaint

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.CabinetFragment
import robot.zaimer.ru.cabinet.profile.ProfileTestBase
import robot.zaimer.ru.complaint.otpcode.OtpCodeFragment
import robot.zaimer.ru.complaint.personalinfo.PersonalInfoFragment
import robot.zaimer.ru.complaint.success.SuccessfulFragment
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.complaints
import robot.zaimer.ru.waitFor

/** The complaint flow, opened from the profile's menu of a customer with a loan. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class ComplaintTest : ProfileTestBase() {

    @Before
    fun openComplaint() = profile().menu(R.id.nav_complaint)

    private inline fun <reified T : Fragment> open(): T {
        // Waits until the current screen is a T whose view exists, so the callers' requireView
        // calls cannot throw.
        waitFor { (main.screen() as? T)?.view != null }
        return main.screen() as T
    }

    /**
     * setText fires the field's text watchers; idling afterwards lets their posted updates, such
     * as enabling a button, take effect.
     */
    private fun Fragment.type(id: Int, text: String) {
        requireView().findViewById<EditText>(id).setText(text)
        ShadowLooper.idleMainLooper()
    }

    private fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun Fragment.enabled(id: Int) = requireView().findViewById<View>(id).isEnabled

    /** Fills the form and the personal data and sends them: the code is on its way. */
    private fun sendComplaint(): OtpCodeFragment {
        val form = open<ComplainFragment>()
        assertEquals("Обратная связь", form.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbarFeedback).title)
        assertFalse(form.enabled(R.id.buttonSend))
        // Theme index 2 is the one the server later reports as "Начисления и платежи".
        form.requireView().findViewById<Spinner>(R.id.spinner).setSelection(2)
        form.type(R.id.editTextComplaint, "Списали платёж дважды")
        form.click(R.id.buttonSend)
        val personal = open<PersonalInfoFragment>()
        assertEquals("Контактные данные", personal.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbarPersonalInfo).title)
        val phone = personal.requireView().findViewById<EditText>(R.id.editTextPhoneNumber)
        // Phone and name are filled in asynchronously from the customer's data, so the test waits
        // for the phone before reading either; the phone shown formatted is stored on the server
        // as bare digits.
        waitFor { phone.text.isNotEmpty() }
        assertEquals("+7 999 000 0016", phone.text.toString())
        assertEquals("Смирнова Анна Павловна", personal.requireView().findViewById<EditText>(R.id.editTextFio).text.toString())
        personal.type(R.id.editTextEmail, "ivan@example.ru")
        // An email alone does not enable sending; only ticking the agreement does.
        assertFalse(personal.enabled(R.id.buttonSend))
        personal.requireView().findViewById<CheckBox>(R.id.checkboxAgreement).performClick()
        assertTrue(personal.enabled(R.id.buttonSend))
        personal.click(R.id.buttonSend)
        // The type parameter is inferred from the return type, so this waits for the
        // OtpCodeFragment.
        return open()
    }

    @Test
    fun complaintGoesThroughThePersonalDataAndTheCodeToTheSuccess() {
        val otp = sendComplaint()
        val complaint = server.complaints().single()
        assertEquals("Начисления и платежи", complaint.theme)
        assertEquals("79990000016", complaint.phone)
        // The last code the server issued is the valid one; entering it sets complaint.confirmed,
        // and the success screen's OK returns to the cabinet.
        otp.type(R.id.smsCodeEditText, complaint.codes.last())
        otp.click(R.id.buttonContinue)
        val success = open<SuccessfulFragment>()
        assertTrue(complaint.confirmed)
        assertEquals("Обращение отправлено", success.requireView().findViewById<TextView>(R.id.title).text.toString())
        success.click(R.id.buttonOk)
        open<CabinetFragment>()
    }

    @Test
    fun wrongCodeShowsTheErrorAndResendSendsANewOne() {
        val otp = sendComplaint()
        val complaint = server.complaints().single()
        // The entered code always differs from the issued one: "1111" if the issued code is
        // "0000", otherwise "0000".
        otp.type(R.id.smsCodeEditText, if (complaint.codes.last() == "0000") "1111" else "0000")
        otp.click(R.id.buttonContinue)
        val error = otp.requireView().findViewById<TextView>(R.id.error)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals("Неверный код", error.text.toString())
        assertFalse(complaint.confirmed)

        // Advances the main looper's clock by 61 seconds so that tasks scheduled within that span
        // run before resend is tapped; the resend then adds a second code, two in all.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS)
        otp.click(R.id.resendSmsCodeButton)
        waitFor { complaint.codes.size == 2 }
    }

    @Test
    fun anEmptyTextCannotBeSentAndAThemeIsAskedFor() {
        val form = open<ComplainFragment>()
        // Whitespace-only text counts as empty: three spaces keep send disabled, while any real
        // text enables it.
        form.type(R.id.editTextComplaint, "   ")
        assertFalse(form.enabled(R.id.buttonSend))
        form.type(R.id.editTextComplaint, "Текст")
        assertTrue(form.enabled(R.id.buttonSend))
        // Without a theme the form stays
        form.click(R.id.buttonSend)
        // The button is enabled, yet the click leaves the form in place because no theme was
        // picked.
        assertTrue(main.screen() is ComplainFragment)
        // No files were attached, so the attachment list has no items.
        assertEquals(0, form.requireView().findViewById<RecyclerView>(R.id.recyclerFiles).adapter!!.itemCount)
    }
}
