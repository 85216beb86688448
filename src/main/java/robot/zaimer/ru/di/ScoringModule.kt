package robot.zaimer.ru.di

import org.koin.dsl.module
import retrofit2.Retrofit
import robot.zaimer.ru.network.ScoringApi

/** Objects of scoring, underwriting, product choice and identification. */
val scoringModule = module {
    single<ScoringApi> { get<Retrofit>().create(ScoringApi::class.java) }
    // The SNILS identification flow's own navigation
    single { snilsid.SnilsIdFlowPresenter() }
    // The loan verification wait of the cabinet
    factory { com.microsoft.clarity.bo.b() }
}
