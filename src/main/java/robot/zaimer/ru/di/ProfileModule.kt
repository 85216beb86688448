package robot.zaimer.ru.di

import org.koin.dsl.module

/** Objects of the profile, bank cards, settings, documents, complaints and rating. */
val profileModule = module {
}
