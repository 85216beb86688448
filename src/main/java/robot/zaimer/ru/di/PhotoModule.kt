package robot.zaimer.ru.di

import org.koin.dsl.module

/** Objects of photo ID and the smart photo flow. */
val photoModule = module {
}
