package robot.zaimer.ru.di

import org.koin.dsl.module

/** Objects of the documents menu, no-debt documents, reporting and complaints. */
val documentsModule = module {
}
