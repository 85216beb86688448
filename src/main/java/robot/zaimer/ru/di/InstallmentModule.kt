package robot.zaimer.ru.di

import org.koin.dsl.module

/** Objects of the installment loan's screens. */
val installmentModule = module {
}
