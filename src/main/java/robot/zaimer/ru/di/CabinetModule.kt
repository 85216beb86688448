package robot.zaimer.ru.di

import org.koin.dsl.module

/** Objects of the cabinet and its loans. */
val cabinetModule = module {
}
