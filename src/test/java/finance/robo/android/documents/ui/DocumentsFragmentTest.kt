/*
 * Runs the documents screen against a real HTTP server on a free local port. A presenter subclass
 * fetches the list on a background thread and posts the result to the main thread, and a host
 * activity records the retry callback and the last message with its action. Tests open the screen
 * in the activity's container, then poll the main looper until the list, the retry or the message
 * shows up. The first test also points the base URL preference at this server, so the download is
 * served by its /files/7 context and saved under the cache directory.
 */
package finance.robo.android.documents.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.microsoft.clarity.fg.DocsState
import com.microsoft.clarity.fg.a
import com.sun.net.httpserver.HttpServer
import finance.robo.android.documents.entity.Document
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URL
import kotlin.concurrent.thread
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R

/** Hosts the screen: keeps the retry of a load error and the action of the last message. */
class DocsHostActivity : AppCompatActivity(), com.microsoft.clarity.ke.d {
    var retry: (() -> Unit)? = null
    var message: String? = null
    var action: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container gets the platform's custom id, so tests can add the screen to it without a
        // layout resource.
        setContentView(FrameLayout(this).apply { id = android.R.id.custom })
    }

    /**
     * Keeps the refresh callback so a test can run it later, as the retry test does.
     */
    override fun A2(refresh: (() -> Unit)?) { retry = refresh }
    /**
     * Only the text and listener are kept and the action label is dropped; a non-null listener is
     * what the download test waits for.
     */
    override fun K3(text: String?, action: String?, listener: View.OnClickListener?) { message = text; this.action = listener }
    override fun P3(refresh: (() -> Unit)?) = Unit
    override fun X0(message: String) = Unit
    override fun M2(loading: Boolean) = Unit
    override fun F0(action: () -> Unit, title: Int, details: Int, actionText: Int) = Unit
    override fun J(toolbar: Toolbar?, hasHomeAsUpEnabled: Boolean, homeIndicatorId: Int) = Unit
    override fun i(): com.microsoft.clarity.yd.j? = null
}

/** Loads the list as JSON from [base]`/documents`, off the main thread. */
class HttpDocsPresenter(dir: File, private val base: String) : a(dir) {
    override fun loadDocuments(done: (documents: List<Document>?) -> Unit) {
        thread {
            val documents = try {
                // Any IOException, including the error status the server sends while failures is
                // above zero, turns into a null list.
                Gson().fromJson(URL("$base/documents").readText(), Array<Document>::class.java).toList()
            } catch (e: IOException) {
                null
            }
            // The callback is posted to the main looper, so it runs only when a test idles that
            // looper, as until does.
            Handler(Looper.getMainLooper()).post { done(documents) }
        }
    }
}

/**
 * Named after the presenter with the suffix the MVP library looks up, so that presenter gets a
 * DocsState as its view state.
 */
class `HttpDocsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = DocsState()
}

/**
 * Takes the presenter through its constructor, so the test can build it with the server's address
 * and attach it itself.
 */
class TestDocumentsFragment(override val presenter: a) : ABaseDocumentsFragment() {
    override fun createAdapter() = createAdapter2()
}

@RunWith(RobolectricTestRunner::class)
class DocumentsFragmentTest {

    /**
     * The number of list requests still to answer with 500. The handler decrements it on every
     * request, so it goes negative once the failures are used up.
     */
    private var failures = 0
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/documents") { ex ->
            val port = address.port
            // The document URL is built from the server's own port, so the click downloads from
            // this same server.
            val body = "[{\"id\":\"7\",\"type\":\"offer\",\"title\":\"Оферта\",\"url\":\"http://127.0.0.1:$port/files/7\"}]"
            val bytes = body.toByteArray()
            // A length of -1 sends no body. For example, failures = 1 fails the first request and
            // serves the second.
            if (failures-- > 0) return@createContext ex.sendResponseHeaders(500, -1).also { ex.close() }
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        createContext("/files/7") { ex ->
            ex.sendResponseHeaders(200, 10)
            ex.responseBody.use { it.write("%PDF offer".toByteArray()) }
        }
        start()
    }
    private val activity = Robolectric.buildActivity(DocsHostActivity::class.java).setup().get()

    @After
    fun stop() = server.stop(0)

    private fun until(done: () -> Boolean) {
        // At most 500 rounds with a 10 ms sleep each, about five seconds, for the background
        // thread to reply and its posted callback to run.
        repeat(500) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun open(): RecyclerView {
        val presenter = HttpDocsPresenter(File(activity.cacheDir, "documents"), "http://127.0.0.1:${server.address.port}")
        val screen = TestDocumentsFragment(presenter)
        // commitNow creates the fragment's view at once, so the recycler view can be found right
        // after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.custom, screen).commitNow()
        // The presenter is attached by hand after the view exists, since it is built outside the
        // fragment.
        presenter.attachView(screen)
        return screen.requireView().findViewById(R.id.recyclerView)
    }

    /**
     * Lays the list out at a fixed 1080 by 1920 size, so its items are bound into child views
     * before they are counted.
     */
    private fun RecyclerView.rows() = also { measure(0, 0); layout(0, 0, 1080, 1920) }.childCount

    @Test
    fun listsTheDocumentsAndAClickDownloadsAndOpensOne() {
        // Clears the file provider's cached roots, so the content URI is built for this test's
        // cache directory.
        robot.zaimer.ru.forgetFileProviderRoots()
        // the download goes through the app's client, to its backend
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("dev_mode", 0).edit()
            .putString("base_url", "http://127.0.0.1:${server.address.port}/").commit()
        val list = open()
        until { list.adapter!!.itemCount > 0 }
        assertEquals(1, list.rows())

        list.getChildAt(0).performClick()
        // Waits for the message listener, then checks the message text and the file saved under
        // the documents cache folder.
        until { activity.action != null }
        assertEquals("Документ «Оферта» загружен", activity.message)
        assertEquals("%PDF offer", File(activity.cacheDir, "documents/7").readText())
        activity.action!!.onClick(null)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The content URI uses the provider authority and the documents path and ends in the
        // document id 7.
        assertEquals(Uri.parse("content://robot.zaimer.ru.fileprovider/documents/7"), opened.data)
        // Only the read grant bit is compared, so other flags on the intent do not matter.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, opened.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    @Test
    fun aFailedLoadOffersARetryThatLoadsTheList() {
        // Fails exactly the first list request, so the first load reports an error and the retry
        // load gets the list.
        failures = 1
        val list = open()
        until { activity.retry != null }
        // The failed load leaves the adapter empty.
        assertEquals(0, list.adapter!!.itemCount)

        activity.retry!!.invoke()
        until { list.adapter!!.itemCount > 0 }
        assertEquals(1, list.rows())
    }
}
