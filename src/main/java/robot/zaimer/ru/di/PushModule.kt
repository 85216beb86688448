package robot.zaimer.ru.di

import org.koin.dsl.module

/** Objects of push and background jobs. */
val pushModule = module {
}
