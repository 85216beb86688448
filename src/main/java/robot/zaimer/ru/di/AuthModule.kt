package robot.zaimer.ru.di

import org.koin.dsl.module

/** Objects of login, password and PIN code. */
val authModule = module {
}
