package robot.zaimer.ru.di

import org.koin.dsl.module
import retrofit2.Retrofit
import robot.zaimer.ru.network.RegistrationApi

/** Objects of registration: profile, SMS, passport, SNILS, duplicates. */
val registrationModule = module {
    single<RegistrationApi> { get<Retrofit>().create(RegistrationApi::class.java) }
    // The registration flow's own navigation
    single { com.microsoft.clarity.so.l(com.microsoft.clarity.bs.f()) }
    single { get<com.microsoft.clarity.so.l>().router }
    // The duplicate-customer flow's own navigation
    single { com.microsoft.clarity.es.d(ru.terrakok.cicerone.Router()) }
    // The wait while the updated passport is verified
    factory { com.microsoft.clarity.ts.b() }
    // The SNILS number and the registration agreements
    single<robot.zaimer.ru.network.RegistrationSnilsApi> { get<Retrofit>().create(robot.zaimer.ru.network.RegistrationSnilsApi::class.java) }
    // The older SMS code screen's presenter
    factory { smscodescreen.RegistrationSendSmsPresenter(get()) }
}
