package robot.zaimer.ru.cicerone

import android.content.ComponentCallbacks
import com.microsoft.clarity.ak.j
import com.microsoft.clarity.ak.v
import com.microsoft.clarity.h6.z
import com.microsoft.clarity.so.g
import com.microsoft.clarity.zj.a
import com.microsoft.clarity.zl.c

// Resolves the navigator from the root scope of the dependency container
class GuestServiceLookup(val base: ComponentCallbacks) : j(0), a {
    /**
     * Each invocation repeats the lookup for g. No result is kept here.
     */
    override fun invoke(): Any? {
        return (z.g(base).b as c).c().b(v.a(g::class.java), null, null)
    }
}
