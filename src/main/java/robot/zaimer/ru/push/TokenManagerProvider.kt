package robot.zaimer.ru.push

import android.content.ComponentCallbacks
import com.microsoft.clarity.kh.h
import org.koin.android.ext.android.getKoin

class TokenManagerProvider(private val callbacks: ComponentCallbacks) : () -> h {
    /**
     * Looked up by h::class with no qualifier or parameters in the root scope of Koin.
     */
    override fun invoke(): h =
        callbacks.getKoin().get()
}
