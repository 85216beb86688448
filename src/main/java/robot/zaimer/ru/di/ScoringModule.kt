package robot.zaimer.ru.di

import org.koin.dsl.module

/** Objects of scoring, underwriting, product choice and identification. */
val scoringModule = module {
}
