package robot.zaimer.ru.di

import org.koin.dsl.module

/** Objects of payments, prolongation and installments. */
val paymentModule = module {
}
