package robot.zaimer.ru.di

import org.koin.dsl.module
import retrofit2.Retrofit
import robot.zaimer.ru.network.DocumentsApi

/** Objects of the documents menu, no-debt documents, reporting and complaints. */
val documentsModule = module {
    single<DocumentsApi> { get<Retrofit>().create(DocumentsApi::class.java) }
}
