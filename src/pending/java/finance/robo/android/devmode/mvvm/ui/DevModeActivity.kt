/*
 * Hosts the dev-mode screens in activity_dev_mode. c() returns a lazily created DevModeViewModel,
 * c4() returns a navigator bound to fragmentContainer, and d4() returns navigatorHolder.
 */
package finance.robo.android.devmode.mvvm.ui

import androidx.activity.viewModels
import com.microsoft.clarity.wt.e
import robot.zaimer.ru.R

class DevModeActivity: com.microsoft.clarity.uf.d(R.layout.activity_dev_mode) {
    private val viewModelDelegate = viewModels<DevModeViewModel>()
    private val navigator = com.microsoft.clarity.xt.a(this, supportFragmentManager, R.id.fragmentContainer)

    /**
     * This must be assigned before d4() runs, because reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigatorHolder: e

    override fun c(): com.microsoft.clarity.ie.d = viewModelDelegate.value

    override fun c4(): com.microsoft.clarity.wt.d = navigator

    override fun d4(): e = navigatorHolder
}
