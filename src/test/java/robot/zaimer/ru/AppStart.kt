package robot.zaimer.ru

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.splash.SplashActivity
import java.io.File

/**
 * The README's start command, not part of the test suite: starts the lender server replacement on a
 * free port, points the app's base URL at it, starts the app from SplashActivity and prints the
 * activity and screen shown with their visible texts; saves a screenshot to target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = LenderServer().start()
        println("Lender server on ${server.baseUrl}")
        pointAppAt(server)
        val main = launchApp().get()
        ShadowLooper.idleMainLooper()
        val screen = main.screen()
        println("Activity: ${main.javaClass.name}")
        println("Screen: ${screen?.javaClass?.name}")
        println("Texts:")
        texts(main.window.decorView).forEach { println("  $it") }
        screenshot(main.window.decorView)
        server.stop()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun screenshot(view: View) {
        val file = File("target/app-start.png")
        try {
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        } catch (e: Throwable) {
            println("No screenshot: $e")
        }
    }
}
