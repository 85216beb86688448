package robot.zaimer.ru.cicerone

import android.content.ComponentCallbacks
import com.microsoft.clarity.so.g
import org.koin.android.ext.android.getKoin
import kotlin.jvm.internal.Lambda as j

// Resolves the navigator from the root scope of the dependency container
class GuestServiceLookup(val base: ComponentCallbacks) : j<Any?>(0), () -> Any? {
    /**
     * Each invocation repeats the lookup for g. No result is kept here.
     */
    override fun invoke(): Any? {
        return base.getKoin().get<g>()
    }
}
