/*
 * Locks portrait orientation, sets no layout of its own, starts MainActivity and finishes right
 * away.
 */
package robot.zaimer.ru.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.microsoft.clarity.yd.YaActivityOrientation
import robot.zaimer.ru.startscreen.MainActivity

class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = YaActivityOrientation.SCREEN_ORIENTATION_PORTRAIT.value
        super.onCreate(savedInstanceState)

        startActivity(
            Intent(
                this,
                MainActivity::class.java
            )
        )
        // Finishing takes this screen off the back stack, so pressing Back in MainActivity won't
        // return here.
        finish()
    }

}
