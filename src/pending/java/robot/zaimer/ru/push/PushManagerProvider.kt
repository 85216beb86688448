package robot.zaimer.ru.push

import android.content.ComponentCallbacks
import com.microsoft.clarity.h6.z
import com.microsoft.clarity.kh.g
import com.microsoft.clarity.zl.c

class PushManagerProvider(private val callbacks: ComponentCallbacks) : () -> g {
    /**
     * Looked up by g::class with no qualifier or parameters; the cast throws if z.g(callbacks).b
     * is not a c.
     */
    override fun invoke(): g =
        (z.g(callbacks).b as c).c().b(g::class, null, null)
}
