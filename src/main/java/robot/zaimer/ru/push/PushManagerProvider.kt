package robot.zaimer.ru.push

import android.content.ComponentCallbacks
import com.microsoft.clarity.kh.g
import org.koin.android.ext.android.getKoin

class PushManagerProvider(private val callbacks: ComponentCallbacks) : () -> g {
    /**
     * Looked up by g::class with no qualifier or parameters in the root scope of Koin.
     */
    override fun invoke(): g =
        callbacks.getKoin().get()
}
