/*
 * Drives the upgrade-limit photo flow in the app against a local LenderServer and checks each
 * outcome on the server and on the intro screen. Before launching, each test sets the customer's
 * upgrade count and limit state. It then opens the intro either at launch or from the new-loan
 * calculator and sends a photo by camera or gallery. Finally it waits for the server's limit state
 * or the reject notice. Server and token are lateinit, so `start` must run first.
 */
package robot.zaimer.ru.photoid

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import finance.robo.android.calculator.ui.CalculatorView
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
import robot.zaimer.ru.cabinet.loans.newloan.upgradelimit.RootUpgradeLimitPhotoFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.PhotoState
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.ui.NoticeView
import robot.zaimer.ru.waitFor

@RunWith(RobolectricTestRunner::class)
class UpgradeLimitPhotoTest {

    private lateinit var server: LenderServer
    private lateinit var token: String
    /**
     * Re-read on each access, so assertions see the limit state as the server changed it.
     */
    private val state: PhotoState get() = server.customers[token]!!.photo

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        token = server.addCustomer("+79990000013")
        // The token the server issued for the new customer is handed to `signIn` before any test
        // launches the app.
        signIn(token)
    }

    @After
    fun stop() = server.stop()

    /**
     * The intro must be the screen at launch, and its upgrade layout must be visible before a test
     * clicks in it.
     */
    private fun openIntro(): MainActivity {
        val main = launchApp().get()
        assertTrue(main.screen() is RootUpgradeLimitPhotoFragment)
        main.waitShown { main.view(R.id.layoutUpgradeLimit)?.isShown == true }
        return main
    }

    /**
     * Fails the test if no view has the id or it is not a NoticeView.
     */
    private fun notice(main: MainActivity) = main.view(R.id.viewUpgradeLimitRejectNotice) as NoticeView

    @Test
    fun introCameraAndCheckRaiseTheLimitToTheHighest() {
        // at 25 000 ₽ the photo's check brings the limit to the highest
        server.customers[token]!!.cabinet.upgrades = 3
        state.limit = "open"
        val main = openIntro()
        main.click(R.id.buttonMakePhoto)
        main.click(R.id.buttonTakePhoto)
        waitFor { state.limit == "in_process" }
        assertTrue(state.limitPhoto!!.isNotEmpty())
        // The thanks text is visible and no take-photo button is left in the hierarchy, so the
        // camera screen is gone.
        waitFor { main.view(R.id.textBody)?.isShown == true && main.view(R.id.buttonTakePhoto) == null }
        assertEquals("Увеличение лимита", main.toolbarTitle())
        // the wait asks the server until the photo is checked; accepted: the customer's next step is asked for
        waitFor {
            // Each poll moves the main looper's clock one second so the app's repeated status
            // requests run. Two or more milestone calls means the app asked for the next step
            // again after the launch request.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            state.limit == "accepted" && server.calls["/api/milestone"]!!.get() >= 2
        }
        // accepted: the customer's limit is the highest
        assertEquals(robot.zaimer.ru.server.MAX_LIMIT, server.customers[token]!!.cabinet.creditLimit())
    }

    @Test
    fun atTheHighestLimitAnUpgradeAskedForIsNoLongerTheStep() {
        // At four upgrades with the limit "open", launch does not land on the intro.
        server.customers[token]!!.cabinet.upgrades = 4
        state.limit = "open"
        val main = launchApp().get()
        assertFalse(main.screen() is RootUpgradeLimitPhotoFragment)
        // the new loan is offered at the highest limit instead
        main.waitShown { (main.view(R.id.layoutCalculatorView) as CalculatorView?)?.getResult()?.a == robot.zaimer.ru.server.MAX_LIMIT }
    }

    @Test
    fun theNewLoansUpgradeOpensTheIntroWhoseCameraSendsThePhoto() {
        val main = launchApp().get()
        // the new loan's calculator above the customer's 10 000 ₽: "Повысить лимит"
        main.waitShown { (main.view(R.id.layoutCalculatorView) as CalculatorView?)?.getResult()?.a == 10000 }
        (main.view(R.id.layoutCalculatorView) as CalculatorView).setAmount(15000)
        main.click(R.id.buttonAction)
        main.waitShown { main.view(R.id.layoutUpgradeLimit)?.isShown == true }
        main.click(R.id.buttonMakePhoto)
        main.click(R.id.buttonTakePhoto)
        waitFor { state.limit == "in_process" }
    }

    @Test
    fun refusedFileIsToldOnTheIntro() {
        state.limit = "open"
        val main = openIntro()
        main.click(R.id.buttonMakePhoto)
        main.click(R.id.textGallery)
        val picker = shadowOf(main).nextStartedActivityForResult
        // A zero-byte file, which the server refuses.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "empty.jpg").apply { writeBytes(ByteArray(0)) }
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        main.waitShown { main.view(R.id.checkBoxAgreement)?.isShown == true }
        (main.view(R.id.checkBoxAgreement) as CheckBox).isChecked = true
        main.click(R.id.buttonDone)
        // The refusal is shown on the intro's reject notice rather than on a separate screen.
        main.waitShown { main.view(R.id.viewUpgradeLimitRejectNotice)?.isShown == true }
        assertEquals("Не удалось отправить фото", notice(main).title)
        assertEquals("Фото пустое, сделайте новое", notice(main).message.toString())
        // The refused send leaves the server's limit state at "open".
        assertEquals("open", state.limit)
    }

    @Test
    fun rejectedPhotoIsToldOnTheIntro() {
        // Set before launch, so the intro opens already showing the server's reason in the notice.
        state.limit = "rejected"
        state.limitMessage = "Лицо на фото не видно"
        val main = openIntro()
        waitFor { main.view(R.id.viewUpgradeLimitRejectNotice)?.isShown == true }
        assertEquals("Фото не подошло", notice(main).title)
        assertEquals("Лицо на фото не видно", notice(main).message.toString())
    }
}
