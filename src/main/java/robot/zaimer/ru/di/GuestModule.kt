package robot.zaimer.ru.di

import org.koin.dsl.module

/** Objects of guest screens and info pages. */
val guestModule = module {
}
