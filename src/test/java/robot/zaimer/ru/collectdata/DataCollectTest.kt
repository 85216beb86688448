/*
 * Drives the data-collection consent flow under Robolectric against a local LenderServer and
 * checks what the server receives as device data. Setup starts the server, points the app at it,
 * registers a customer, signs in with its token and plants an enabled network location provider
 * with a known last fix, so any location the app reads comes from that fix. Each test reaches the
 * consent either through scoring or through openScreen. It then answers the permission prompt with
 * answerPermissions and polls the server-side deviceData until it arrives. The main field is set
 * only by openScreen or by the test itself, so answerPermissions must run after one of them.
 */
package robot.zaimer.ru.collectdata

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.github.barteksc.pdfviewer.PDFView
import finance.robo.android.datacollection.ui.DataCollectDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.choiceproduct.ChoiceProductFragment
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.documents.viewer.PdfViewerFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.scoringv3.ScoringFragment
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.putIntoScoring
import robot.zaimer.ru.server.scoringOf
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor
import robot.zaimer.ru.waitRunning
import ru.terrakok.cicerone.Router

@RunWith(RobolectricTestRunner::class)
class DataCollectTest {

    private lateinit var server: LenderServer
    private lateinit var token: String
    private lateinit var main: MainActivity
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Each test gets a fresh server, which the @After method stops.
        server = LenderServer().start()
        pointAppAt(server)
        // The returned token serves both for signing in and as the key into server.customers that
        // deviceData reads.
        token = server.addCustomer("79990000004")
        signIn(token)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // The latitude 55.75 planted here is the value the granted-permission test expects to find
        // in the device data.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 55.75; longitude = 37.61; time = 1
        })
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Re-read from the server on every access, so the waits below see the data as soon as the app
     * posts it; it stays null until the app sends device data, and getValue throws for an unknown
     * token.
     */
    private val deviceData get() = server.customers.getValue(token).registrationData.deviceData

    /** Answers the system's permission prompt. */
    private fun answerPermissions(granted: Boolean) {
        // Reads the last permission request Robolectric recorded for the activity, so the click
        // that triggers the request must come before this call.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0])
        // Granting in the shadow application makes the app's later permission checks see the grant
        // too, not only the result callback.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Returns the same result for every requested permission, reusing the request's code and
        // array length; one requested permission gives an IntArray of one element.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        // Runs the work the result callback posted to the main thread before the caller starts
        // waiting.
        ShadowLooper.idleMainLooper()
    }

    /** The consent screen, opened on the running app. */
    private fun openScreen(): ZaymerDataCollectFragment {
        main = launchApp().get()
        // Navigation is issued only once the activity shows its first screen.
        waitFor { main.screen() != null }
        get<Router>(Router::class.java).navigateTo(Screens.DataCollect)
        waitFor { main.screen() is ZaymerDataCollectFragment }
        return main.screen() as ZaymerDataCollectFragment
    }

    @Test
    fun scoringAsksForTheDataWhoseDialogSendsItAndTheScoringGoesOn() {
        // collectData = true puts the customer into a scoring that asks for data, which makes the
        // scoring screen show the dialog under the tag looked up below.
        server.putIntoScoring(token, collectData = true)
        main = launchApp().get()
        waitRunning { main.screen() is ScoringFragment }
        val scoring = main.screen() as ScoringFragment
        waitRunning { scoring.childFragmentManager.findFragmentByTag("DataCollectDialog") != null }
        val dialog = scoring.childFragmentManager.findFragmentByTag("DataCollectDialog") as DataCollectDialog
        // The dialog is not cancellable, so back or an outside touch cannot dismiss it and the
        // user must answer it.
        assertFalse(dialog.isCancelable)
        val alert = dialog.dialog as AlertDialog
        val documents = alert.findViewById<LinearLayout>(R.id.dc_container)!!
        // The second child of the dialog's document container is expected to carry the privacy
        // policy title.
        assertEquals("Политика конфиденциальности", (documents.getChildAt(1) as TextView).text.toString())
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        answerPermissions(granted = true)
        waitRunning { deviceData != null }
        // An exact match (zero delta) with the planted fix shows that the location came from the
        // shadow provider.
        assertEquals(55.75, deviceData!!.get("latitude").asDouble, 0.0)
        // Sending the data is not the end: the test also waits for the server's scoring to mark
        // the data as collected and for the app to move on to product choice.
        waitRunning { server.scoringOf(token).dataCollected }
        waitRunning { main.screen() is ChoiceProductFragment }
    }

    @Test
    fun allTickedTheConsentIsAcceptedAndTheDeviceDataSent() {
        val screen = openScreen()
        val view = screen.requireView()
        val accept = view.findViewById<Button>(R.id.positiveButton)
        val items = view.findViewById<LinearLayout>(R.id.datacollect_container)
        // There are two consent items, and accept starts disabled.
        assertEquals(2, items.childCount)
        assertFalse(accept.isEnabled)
        (0 until items.childCount).forEach { items.getChildAt(it).findViewById<CheckBox>(R.id.checkboxItem).performClick() }
        // Accept becomes enabled only after every item's checkbox has been ticked.
        assertTrue(accept.isEnabled)
        accept.performClick()
        ShadowLooper.idleMainLooper()
        // With the permission denied, device data is still sent, but it has no latitude key.
        answerPermissions(granted = false)
        waitFor { deviceData != null }
        assertNull(deviceData!!.get("latitude"))
        waitFor { main.screen() !is ZaymerDataCollectFragment }
    }

    @Test
    fun eachDocumentOpensInThePdfViewer() {
        val screen = openScreen()
        val documents = screen.requireView().findViewById<LinearLayout>(R.id.docs_container)
        documents.getChildAt(0).performClick()
        waitFor { main.screen() is PdfViewerFragment }
        val pdf = main.screen()!!.requireView().findViewById<PDFView>(R.id.pdfView)
        // The first document row opens the bundled consent PDF asset, one page long, with the
        // consent title in the toolbar; back returns to the consent screen.
        assertEquals("data_collect_consent.pdf", pdf.assetName)
        assertEquals(1, pdf.pageCount)
        assertEquals("Согласие на обработку данных", main.screen()!!.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())
        main.onBackPressed()
        waitFor { main.screen() is ZaymerDataCollectFragment }
    }

    @Test
    fun declineClosesWithoutSendingAnything() {
        val screen = openScreen()
        screen.requireView().findViewById<Button>(R.id.negativeButton).performClick()
        waitFor { main.screen() !is ZaymerDataCollectFragment }
        // This is checked only after the screen has gone, so declining has finished and still
        // nothing reached the server.
        assertNull(deviceData)
    }
}
