package robot.zaimer.ru.push

import android.content.ComponentCallbacks
import com.microsoft.clarity.h6.z
import com.microsoft.clarity.kh.h
import com.microsoft.clarity.zl.c

class TokenManagerProvider(private val callbacks: ComponentCallbacks) : () -> h {
    /**
     * Looked up by h::class with no qualifier or parameters; the cast throws if z.g(callbacks).b
     * is not a c.
     */
    override fun invoke(): h =
        (z.g(callbacks).b as c).c().b(h::class, null, null)
}
