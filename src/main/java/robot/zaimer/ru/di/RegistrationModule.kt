package robot.zaimer.ru.di

import org.koin.dsl.module

/** Objects of registration: profile, SMS, passport, SNILS, duplicates. */
val registrationModule = module {
}
