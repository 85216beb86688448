/*
 * Hosts the developer-mode screens and wires Cicerone navigation into the fragmentContainer view
 * of its layout. The navigator holder comes from dev-mode dependencies found through
 * findDependenciesMap.
 */
package finance.robo.android.devmode.ui

import android.os.Bundle
import com.microsoft.clarity.activity.BaseActivity
import com.microsoft.clarity.deps.DevModeDependencies
import com.microsoft.clarity.di.findDependenciesMap
import com.microsoft.clarity.router.DevModeRouter
import robot.zaimer.ru.R
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.android.support.SupportAppNavigator

class DevModeActivity : BaseActivity(), DevModeRouter {

    /**
     * Resolved on first access rather than at construction, since the lookup takes this activity;
     * a missing DevModeDependencies entry throws IllegalStateException.
     */
    private val dependenciesLazy: Lazy<DevModeDependencies> = lazy {
        val dependenciesMap = findDependenciesMap(this)
        dependenciesMap[DevModeDependencies::class.java] as DevModeDependencies?
            ?: throw IllegalStateException("Can not find suitable dependencies provider for $dependenciesMap")
    }

    override val navigatorHolder: NavigatorHolder
        get() = dependenciesLazy.value.provideCicerone().navigatorHolder

    override val navigator: Navigator = SupportAppNavigator(
        this,
        supportFragmentManager,
        R.id.fragmentContainer
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dev_mode)
    }
}
