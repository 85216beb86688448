package com.microsoft.clarity.activity

import androidx.appcompat.app.AppCompatActivity
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.NavigatorHolder

/**
 * An activity that navigates with Cicerone: its navigator takes the router's commands while the
 * activity is resumed.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract val navigatorHolder: NavigatorHolder

    abstract val navigator: Navigator

    override fun onResumeFragments() {
        super.onResumeFragments()
        navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        navigatorHolder.removeNavigator()
        super.onPause()
    }
}
