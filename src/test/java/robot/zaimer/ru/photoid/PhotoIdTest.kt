/*
 * Robolectric tests of the photo ID flow: taking or picking the required photos, uploading them,
 * listing their moderation statuses and moving on to the next step. Each test adds a customer to a
 * local LenderServer, calls freshWorkManager and opens the flow with startAndOpen. That customer's
 * PhotoState is both the switch the tests flip (uploads open, moderation, required photos) and the
 * record they check afterwards. Helpers such as waitShown, click, takeAndSendPhoto and
 * toolbarTitle drive the activity. rows(), store() and allFragments() read back the list, the
 * photo records held in the app and nested fragments.
 */
package robot.zaimer.ru.photoid

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import finance.robo.android.photoid.entity.PhotoDTO
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.identification.methods.IdentificationMethodsFragment
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.scoringv3.ScoringFragment
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.PhotoState
import robot.zaimer.ru.server.putIntoIdentification
import robot.zaimer.ru.server.scoringOf
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor

@RunWith(RobolectricTestRunner::class)
class PhotoIdTest {

    private lateinit var server: LenderServer
    private lateinit var token: String
    /**
     * The state is read from the server on every access, so it always reflects the current
     * customer. token must be set first, which start() does.
     */
    private val state: PhotoState get() = server.customers[token]!!.photo

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        // The token is the key of the customer in server.customers, and both state and
        // startAndOpen use it.
        token = server.addCustomer("+79990000011")
        freshWorkManager()
    }

    @After
    fun stop() = server.stop()

    /** Opens the photo ID; with photos [toTake], the server's instruction comes first and its continue goes on. */
    private fun open(toTake: Boolean = true): MainActivity = startAndOpen(server, token, Screens.PhotoId).also { main ->
        if (!toTake) return@also
        // The header text is matched exactly, so a different first photo or other wording keeps
        // the wait going until it fails.
        main.waitShown { (main.view(R.id.textHeader) as TextView?)?.text?.toString() == "Как снять: разворот паспорта с фото" }
        main.click(R.id.buttonContinue)
    }

    private fun rows(main: MainActivity): List<String> {
        // Before the list exists the lookup yields null and rows() returns an empty list, so size
        // checks simply keep polling.
        val list = main.view(R.id.photoListRecyclerView) as RecyclerView? ?: return emptyList()
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            // Each row reads as title, a colon, then status, which is the form the tests compare
            // against.
            row.findViewById<TextView>(R.id.textTitle).text.toString() + ": " + row.findViewById<TextView>(R.id.textStatus).text
        }
    }

    /**
     * The type comes from the declared return and is resolved from Koin on every call.
     */
    private fun store(): com.microsoft.clarity.ig.c = GlobalContext.get().get()

    /** Puts a file of [bytes] where the gallery would have it. */
    private fun galleryFile(bytes: ByteArray): Uri =
        Uri.fromFile(File(RuntimeEnvironment.getApplication().cacheDir, "picked.jpg").apply { writeBytes(bytes) })

    private fun pickFromGallery(main: MainActivity, uri: Uri) {
        // Picking must start a GET_CONTENT activity for result. The shadow then returns RESULT_OK
        // with the file's uri as data, as a picker would.
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun stepsThroughTheRequiredPhotosThenListsThem() {
        val main = open()
        // The toolbar counts the current step among three required photos.
        main.waitShown { main.toolbarTitle() == "Фото 1 из 3" }
        main.click(R.id.buttonTakePhoto)
        // the camera of the step's photo
        waitFor { main.toolbarTitle() == "Разворот паспорта с фото" }
        // Each photo taken and sent moves the flow to the next step, and after the third the list
        // appears.
        main.takeAndSendPhoto()
        waitFor { main.toolbarTitle() == "Фото 2 из 3" }
        main.takeAndSendPhoto()
        waitFor { main.toolbarTitle() == "Фото 3 из 3" }
        main.takeAndSendPhoto()
        // The list must be shown and hold three rows, one for each photo.
        waitFor { main.view(R.id.photoListRecyclerView)?.isShown == true && rows(main).size == 3 }
        // each photo went to the server through the upload job
        waitFor { state.photos.keys == setOf("passport_main", "passport_registration", "selfie") }
        // and each Done was an analytics event, sent by its own job
        waitFor { state.events.count { it.first == "photo_done" } == 3 }
    }

    @Test
    fun backAsksToCancelNoStaysYesLeaves() {
        val main = open()
        main.waitShown { main.toolbarTitle() == "Фото 1 из 3" }
        // Back on the first step asks before leaving the flow.
        main.onBackPressed()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Отменить отправку фотографий? Снятые фото не будут сохранены.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The negative button keeps the flow on the same step, as the title check below confirms.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { !dialog.isShowing }
        assertFalse(main.isFinishing)
        assertEquals("Фото 1 из 3", main.toolbarTitle())

        main.onBackPressed()
        // The first dialog is excluded, so only a second one ends the wait.
        waitFor { ShadowDialog.getLatestDialog() !== dialog && ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { main.isFinishing }
    }

    @Test
    fun listShowsTheServerStatusesAndRefreshes() {
        // These photos are put on the server before opening, and toTake = false starts the flow at
        // the list. A photo with no status reads as uploaded, and the other two read as accepted.
        state.photos["passport_main"] = PhotoState.Photo(ByteArray(500))
        state.photos["passport_registration"] = PhotoState.Photo(ByteArray(500), "accepted")
        state.photos["selfie"] = PhotoState.Photo(ByteArray(500), "accepted")
        val main = open(toTake = false)
        main.waitShown { rows(main).size == 3 }
        assertEquals(
            listOf("Разворот паспорта с фото: Загружено", "Страница паспорта с регистрацией: Принято", "Селфи с паспортом: Принято"),
            rows(main)
        )
        assertTrue(main.view(R.id.layoutPendingBlock)!!.isShown)

        // pull to refresh after the moderator took the photo
        state.moderate()
        // isRefreshing is set by hand as a pull would set it. After the listener runs, the test
        // checks that the spinner has been turned off.
        val swipe = main.view(R.id.swipeRefresh) as SwipeRefreshLayout
        swipe.isRefreshing = true
        refresh(main)
        waitFor { rows(main).firstOrNull() == "Разворот паспорта с фото: На проверке" }
        assertFalse(swipe.isRefreshing)
        // accepted: the photo ID is done and the screen that opened it takes over
        state.moderate()
        refresh(main)
        // Once every photo is accepted, the photo ID's root screen is no longer current.
        waitFor { main.screen() !is RootPhotoIdFragment }
    }

    @Test
    fun leavingTheMethodsAfterTheAcceptedPhotosOpensTheScoring() {
        server.putIntoIdentification(token)
        server.scoringOf(token).run { method = 3; durationMillis = 60_000 }
        // Each photo the server requires for photo_id starts in moderation before the flow is
        // opened.
        state.required.getValue("photo_id").forEach { state.photos[it.name] = PhotoState.Photo(ByteArray(500), "moderation") }
        val main = open(toTake = false)
        main.waitShown { rows(main).size == 3 }
        // accepted: the photo ID leaves for the methods, whose exit opens the customer's step, the scoring
        state.moderate()
        refresh(main)
        // After acceptance the methods screen is current. Backing out of it and confirming leads
        // to scoring.
        waitFor { main.screen() is IdentificationMethodsFragment }
        main.onBackPressed()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.waitShown { main.screen() is ScoringFragment }
    }

    private fun refresh(main: MainActivity) {
        val swipe = main.view(R.id.swipeRefresh) as SwipeRefreshLayout
        // mListener is a private field of SwipeRefreshLayout, read through reflection so onRefresh
        // runs without a touch gesture. If the field is missing, getDeclaredField throws.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
    }

    @Test
    fun galleryFileIsReviewedWithAgreementAndHelp() {
        val main = open()
        main.waitShown { main.toolbarTitle() == "Фото 1 из 3" }
        main.click(R.id.buttonLoadPhoto)
        // The picked file is written to the cache as picked.jpg, and the record for the first
        // photo must point to it.
        pickFromGallery(main, galleryFile(ByteArray(300) { 7 }))
        waitFor { main.view(R.id.checkBoxAgreement)?.isShown == true }
        assertEquals("picked.jpg", store().a("passport_main")!!.uri.lastPathSegment)

        // Done waits for the agreement
        val done = main.view(R.id.buttonDone) as Button
        assertFalse(done.isEnabled)

        // Help: how to take this photo, from the server
        main.click(R.id.buttonHelp)
        // The help sheet may sit in a nested fragment manager, so every manager is walked, and its
        // view must exist.
        waitFor { allFragments(main).any { it is finance.robo.android.photoid.ui.instruction.PhotoIdInstructionBottomSheet && it.view != null } }
        val help = allFragments(main).first { it is finance.robo.android.photoid.ui.instruction.PhotoIdInstructionBottomSheet }.requireView()
        // On a timeout the failure is rethrown with the sheet's header and body text, and the
        // original error is kept as the cause.
        try {
            waitFor { help.findViewById<TextView>(R.id.textHeader).text.toString() == "Как снять: разворот паспорта с фото" }
        } catch (e: AssertionError) {
            throw AssertionError("help: " + help.findViewById<TextView>(R.id.textHeader).text + " / " + help.findViewById<TextView>(R.id.textBody).text, e)
        }
        // Remake: back to the camera
        pressContinue(main)
        main.click(R.id.buttonRemake)
        waitFor { main.view(R.id.buttonTakePhoto)?.isShown == true }
    }

    private fun allFragments(main: MainActivity): List<androidx.fragment.app.Fragment> {
        // The walk is depth first: each fragment, then everything under its child manager.
        fun walk(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { listOf(it) + walk(it.childFragmentManager) }
        return walk(main.supportFragmentManager)
    }

    private fun pressContinue(main: MainActivity) {
        val sheet = allFragments(main).first { it is finance.robo.android.photoid.ui.instruction.PhotoIdInstructionBottomSheet }
        sheet.requireView().findViewById<Button>(R.id.buttonContinue).performClick()
        // The test waits for the sheet to be removed so later lookups do not find it again.
        waitFor { !sheet.isAdded }
    }

    @Test
    fun refusedUploadStaysErrorAndOffersRetryOrRemake() {
        // With uploads closed, the server refuses each photo, and every record held in the app
        // must end in the error state with the server's message.
        state.uploadsOpen = false
        val main = open()
        // After each photo, the next step or the list must show before the next one is taken.
        repeat(3) { main.takeAndSendPhoto(); waitFor { main.view(R.id.buttonTakePhoto)?.isShown == true || main.view(R.id.photoListRecyclerView)?.isShown == true } }
        waitFor { store().all().size == 3 && store().all().all { it.uploadState == PhotoDTO.UPLOAD_STATE_ERROR } }
        assertEquals("Приём фотографий закрыт", store().a("passport_main")!!.uploadErrorMessage)
        waitFor { rows(main).firstOrNull() == "Разворот паспорта с фото: Ошибка загрузки" }
        (main.view(R.id.photoListRecyclerView) as RecyclerView).getChildAt(0).performClick()
        waitFor { main.view(R.id.photoErrorView)?.isShown == true }
        assertEquals("Не удалось загрузить фото: Разворот паспорта с фото", main.view(R.id.photoErrorView)!!.findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals("Приём фотографий закрыт", (main.view(R.id.textMessage) as TextView).text.toString())

        // retry once uploads are open again
        state.uploadsOpen = true
        // buttonOne retries the upload. Success must show both on the server and in the record
        // held in the app.
        main.click(R.id.buttonOne)
        waitFor { state.photos.containsKey("passport_main") }
        waitFor { store().a("passport_main")?.uploadState == PhotoDTO.UPLOAD_STATE_DONE }
    }

    @Test
    fun rejectedPhotoIsShownForRemake() {
        val main = open()
        main.waitShown { main.toolbarTitle() == "Фото 1 из 3" }
        main.click(R.id.buttonLoadPhoto)
        // An empty file is picked as the first photo. After two moderate() calls its row shows the
        // rejection text.
        pickFromGallery(main, galleryFile(ByteArray(0)))
        waitFor { main.view(R.id.checkBoxAgreement)?.isShown == true }
        (main.view(R.id.checkBoxAgreement) as android.widget.CheckBox).isChecked = true
        main.click(R.id.buttonDone)
        main.takeAndSendPhoto()
        main.takeAndSendPhoto()
        // All three photos must be on the server and listed before moderation starts.
        waitFor { state.photos.size == 3 && rows(main).size == 3 }
        state.moderate()
        state.moderate()
        refresh(main)
        main.waitShown { rows(main).firstOrNull() == "Разворот паспорта с фото: Отклонено: Фото пустое или нечитаемое" }
        assertTrue(main.view(R.id.layoutRejectedBlock)!!.isShown)
        // a tap on the row takes it again
        (main.view(R.id.photoListRecyclerView) as RecyclerView).getChildAt(0).performClick()
        waitFor { main.toolbarTitle() == "Разворот паспорта с фото" && main.view(R.id.buttonTakePhoto)?.isShown == true }
    }

    @Test
    fun simpleInstructionSheetTellsWhenItIsClosed() {
        val main = open()
        var closed = false
        // The sheet is built directly from a step made of header, body and picture resources, and
        // shown through showInstruction, whose callback sets closed.
        finance.robo.android.photoid.dialog.InstructionFragment().apply {
            arguments = android.os.Bundle().apply {
                putParcelable("step", finance.robo.android.photoid.dialog.InstructionStep(
                    R.string.photo_instruction_header, R.string.photo_instruction_body, R.drawable.photoid_instruction))
            }
        }.showInstruction(main.supportFragmentManager) { closed = true }
        // The sheet is found by the instruction tag.
        waitFor { main.supportFragmentManager.findFragmentByTag("instruction")?.view?.isShown == true }
        val sheet = main.supportFragmentManager.findFragmentByTag("instruction")!!.requireView()
        assertEquals("Как сфотографировать документ", sheet.findViewById<TextView>(R.id.textTitle).text.toString())
        sheet.findViewById<Button>(R.id.buttonInstruction).performClick()
        // Pressing its button must both run the callback and remove the fragment.
        waitFor { closed && main.supportFragmentManager.findFragmentByTag("instruction") == null }
    }
}
