/*
 * Stand-in for Cicerone 5's fragment navigator (see ru.terrakok.cicerone.Cicerone): screens are
 * fragments shown in one container with a back stack, or activities started by intent.
 */
package ru.terrakok.cicerone.android.support

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.Screen
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

abstract class SupportAppScreen : Screen() {
    open fun getFragment(): Fragment? = null

    open fun getActivityIntent(context: Context): Intent? = null
}

open class SupportAppNavigator(
    protected val activity: FragmentActivity,
    protected val fragmentManager: FragmentManager,
    protected val containerId: Int
) : Navigator {

    /** A screen's own container (ANavigationFragment's) keeps its root as the bottom back-stack entry, above which it pops. */
    var keepsRoot = fragmentManager !== activity.supportFragmentManager

    /** The back stack's size once the commands before have run; pops and adds run after them. */
    private var stackSize = 0

    constructor(activity: FragmentActivity, containerId: Int) : this(activity, activity.supportFragmentManager, containerId)

    override fun applyCommands(commands: Array<out Command>) {
        fragmentManager.executePendingTransactions()
        stackSize = fragmentManager.backStackEntryCount
        commands.forEach { applyCommand(it) }
    }

    protected open fun applyCommand(command: Command) {
        when (command) {
            is Forward -> show(command.screen as SupportAppScreen, addToBackStack = true)
            is Replace -> show(command.screen as SupportAppScreen, addToBackStack = false)
            is BackTo -> backTo(command.screen)
            is Back -> back()
        }
    }

    private fun show(screen: SupportAppScreen, addToBackStack: Boolean) {
        // The intent is started without checking that an activity resolves it. Cicerone 5 checks
        // this first and calls unexistingActivity when none does.
        val intent = screen.getActivityIntent(activity)
        if (intent != null) {
            activity.startActivity(intent)
            if (!addToBackStack) activity.finish()
            return
        }
        val fragment = screen.getFragment() ?: return unknownScreen(screen)
        if (!addToBackStack && stackSize > 0) {
            fragmentManager.popBackStack()
        } else if (addToBackStack || keepsRoot) stackSize++
        fragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            replace(containerId, fragment, screen.screenKey)
            if (stackSize > 0) addToBackStack(screen.screenKey)
        }.commit()
    }

    private fun backTo(screen: Screen?) {
        if (screen == null) {
            if (fragmentManager.backStackEntryCount > 0) {
                // Cicerone 5 pops the whole back stack inclusively here. This stub keeps the
                // bottom entry when keepsRoot is set.
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).id, if (keepsRoot) 0 else FragmentManager.POP_BACK_STACK_INCLUSIVE)
                stackSize = if (keepsRoot) 1 else 0
            }
        } else {
            // A key that is not on the back stack pops nothing here. Cicerone 5 goes back to the
            // root instead.
            fragmentManager.popBackStack(screen.screenKey, 0)
        }
    }

    private fun back() {
        if (stackSize > (if (keepsRoot) 1 else 0)) fragmentManager.popBackStack().also { stackSize-- } else activityBack()
    }

    protected open fun activityBack() = activity.finish()

    protected open fun unknownScreen(screen: Screen) {
        throw IllegalArgumentException("Can't create a screen: ${screen.screenKey}")
    }
}
