package robot.zaimer.ru.di

import org.koin.dsl.module

/** Objects of the new loan flow. */
val newLoanModule = module {
}
