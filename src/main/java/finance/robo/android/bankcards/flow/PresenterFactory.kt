/*
 * Supplies lazy() with an od.a fetched from the Koin container reachable through callbacks.
 */
package finance.robo.android.bankcards.flow

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin

class PresenterFactory( private val callbacks: ComponentCallbacks) : () -> com.microsoft.clarity.od.a {
    override fun invoke(): com.microsoft.clarity.od.a = callbacks.getKoin().get()
}
