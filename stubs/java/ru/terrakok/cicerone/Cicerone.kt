/*
 * Stand-in for the Cicerone 5 navigation library (ru.terrakok.cicerone), which no registry serves
 * here: the router turns calls into commands, the holder hands them to the navigator that is set,
 * and keeps them until one is.
 */
package ru.terrakok.cicerone

import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

class Cicerone<T : Router> private constructor(val router: T) {
    private val holder = CommandBuffer()

    val navigatorHolder: NavigatorHolder get() = holder

    init {
        router.buffer = holder
    }

    companion object {
        @JvmStatic
        fun create(): Cicerone<Router> = Cicerone(Router())

        @JvmStatic
        fun <T : Router> create(router: T): Cicerone<T> = Cicerone(router)
    }
}

interface Navigator {
    fun applyCommands(commands: Array<out Command>)
}

interface NavigatorHolder {
    fun setNavigator(navigator: Navigator)

    fun removeNavigator()
}

/** Keeps commands while no navigator is set. */
internal class CommandBuffer : NavigatorHolder {
    private var navigator: Navigator? = null
    private val pending = mutableListOf<Array<out Command>>()

    override fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
        pending.forEach { navigator.applyCommands(it) }
        pending.clear()
    }

    override fun removeNavigator() {
        navigator = null
    }

    fun execute(commands: Array<out Command>) {
        navigator?.applyCommands(commands) ?: pending.add(commands)
    }
}

abstract class Screen {
    /**
     * The key here is the class's binary name, with nested classes joined by "$". Cicerone 5 uses
     * the canonical name, which joins them with ".".
     */
    open val screenKey: String get() = javaClass.name
}

open class Router {
    internal var buffer: CommandBuffer? = null

    protected fun executeCommands(vararg commands: Command) {
        buffer?.execute(commands)
    }

    fun navigateTo(screen: Screen) = executeCommands(Forward(screen))

    fun newRootScreen(screen: Screen) = executeCommands(BackTo(null), Replace(screen))

    fun replaceScreen(screen: Screen) = executeCommands(Replace(screen))

    fun backTo(screen: Screen?) = executeCommands(BackTo(screen))

    fun newChain(vararg screens: Screen) = executeCommands(*screens.map { Forward(it) }.toTypedArray())

    fun newRootChain(vararg screens: Screen) =
        executeCommands(BackTo(null), *screens.mapIndexed { i, s -> if (i == 0) Replace(s) else Forward(s) }.toTypedArray())

    fun finishChain() = executeCommands(BackTo(null), Back())

    fun exit() = executeCommands(Back())
}
