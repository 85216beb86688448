package finance.robo.android.bankcards.flow

import android.content.ComponentCallbacks
import com.microsoft.clarity.ak.v
import com.microsoft.clarity.h6.z
import com.microsoft.clarity.zl.c

/**
 * Each invoke resolves a fresh lookup. Wrapping it in lazy limits this to one lookup per fragment.
 */
class PresenterFactory( private val callbacks: ComponentCallbacks) : () -> com.microsoft.clarity.od.a {
    override fun invoke(): com.microsoft.clarity.od.a = (z.g(callbacks)
        .b_3 as c)
        .c()
        .b(v.a(com.microsoft.clarity.od.a::class.java), null, null) as com.microsoft.clarity.od.a
}
