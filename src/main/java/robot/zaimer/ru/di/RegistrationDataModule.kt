package robot.zaimer.ru.di

import org.koin.dsl.module

/** Objects of registration: addresses, geo, data collection, finance data, Mobile ID, passport update. */
val registrationDataModule = module {
}
