/*
 * Exercises the two SMS code screens, a fragment and a bottom sheet. Each uses a test presenter
 * that counts confirmations and send requests and reports a fixed send outcome at once. The
 * fragment test types a code to enable confirm, then advances the main looper clock through the 60
 * second countdown so resend unlocks and then restarts it. The sheet test sends with a failing
 * outcome, expects resend to stay enabled, and checks where field errors and other errors are
 * shown.
 */
package finance.robo.android.smscode

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.microsoft.clarity.wh.f
import com.microsoft.clarity.wh.j
import finance.robo.android.core.base.Forward
import java.util.concurrent.TimeUnit
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.google.android.material.textfield.TextInputLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R

/**
 * Delegates the view interface to the proxy of a Forward, which reads this state's attached views
 * through the lambda set below.
 */
class SmsState(f: Forward<j> = Forward(j::class.java)) : MvpViewState<j>(), j by f.proxy {
    init { f.views = { views } }
}

class TestSmsPresenter(private val sendSucceeds: Boolean) : f<j>() {
    var confirms = 0
    var sends = 0
    /**
     * Counts calls only; the confirm click is expected to make exactly one.
     */
    override fun s() {
        confirms++
    }
    /**
     * Reports the outcome synchronously, so the button state can be asserted right after the click
     * with no looper run.
     */
    override fun sendCode(done: (sent: Boolean) -> Unit) {
        sends++
        done(sendSucceeds)
    }
}

class `TestSmsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = SmsState()
}

/**
 * Both test screens take the presenter through the constructor, so the test attaches it itself
 * after the view exists.
 */
class TestSmsFragment(private val p: TestSmsPresenter) : ABaseSmsCodeFragment<j, TestSmsPresenter>() {
    override fun getPresenter() = p
}

class TestSmsSheet(private val p: TestSmsPresenter) : ABaseSmsCodeBottomSheetDialogFragment<j, TestSmsPresenter>() {
    override fun getPresenter() = p
}

@RunWith(RobolectricTestRunner::class)
class SmsCodeTest {

    /**
     * A fresh activity for each test hosts the screen or the sheet.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun codeIsConfirmedAndResentAfterTheCountdown() {
        val presenter = TestSmsPresenter(sendSucceeds = true)
        val screen = TestSmsFragment(presenter)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        presenter.attachView(screen)
        val confirm = screen.requireView().findViewById<Button>(R.id.confirmButton)
        val resend = screen.requireView().findViewById<Button>(R.id.resendSmsCodeButton)

        // Confirm stays disabled while the code field is empty, and four digits are enough to
        // enable it.
        assertFalse(confirm.isEnabled)
        screen.requireView().findViewById<EditText>(R.id.smsCodeEditText).setText("4821")
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        assertEquals(1, presenter.confirms)

        // Right after the screen is shown, resend is locked with the full 60 seconds left.
        assertEquals("Отправить код повторно через 60 сек.", resend.text.toString())
        assertFalse(resend.isEnabled)
        // Advancing the looper clock by 60 seconds runs the countdown to its end, restoring the
        // plain label and unlocking the button.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertEquals("Отправить код повторно", resend.text.toString())
        resend.performClick()
        assertEquals(1, presenter.sends)
        // A successful send restarts the countdown at 60 seconds.
        assertEquals("Отправить код повторно через 60 сек.", resend.text.toString())
    }

    @Test
    fun sheetUnlocksResendWhenSendingFailsAndShowsErrors() {
        val presenter = TestSmsPresenter(sendSucceeds = false)
        val sheet = TestSmsSheet(presenter)
        sheet.show(activity.supportFragmentManager, null)
        // The sheet's view is built only when the show transaction runs on the looper, so the
        // presenter is attached after this.
        ShadowLooper.idleMainLooper()
        presenter.attachView(sheet)
        // Lets the first countdown finish so resend can be clicked.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        val resend = sheet.requireView().findViewById<Button>(R.id.resendSmsCodeButton)

        resend.performClick()
        assertEquals(1, presenter.sends)
        // A failed send does not lock resend again.
        assertTrue(resend.isEnabled)

        // Errors of the code field go to the field, all others are joined in the error text.
        sheet.c3(mapOf("code" to listOf("Неверный код")))
        val field = sheet.requireView().findViewById<EditText>(R.id.smsCodeEditText)
        // The field's error sits on the TextInputLayout two levels up, since the layout wraps the
        // field in an inner frame.
        assertEquals("Неверный код", (field.parent.parent as TextInputLayout).error.toString())
        sheet.c3(mapOf("phone" to listOf("Номер заблокирован. ", "Обратитесь в поддержку")))
        // The messages are joined with no separator, so the space comes from the first message
        // itself.
        assertEquals("Номер заблокирован. Обратитесь в поддержку", sheet.requireView().findViewById<TextView>(R.id.error).text.toString())
    }
}
