package finance.robo.android.core.di

import robot.zaimer.ru.network.Session

/** What every module gets from the application: the customer's session (the account service). */
interface CommonDependencies {
    fun accountService(): Session
}
