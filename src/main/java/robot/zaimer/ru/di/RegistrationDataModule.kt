package robot.zaimer.ru.di

import org.koin.dsl.module
import retrofit2.Retrofit
import robot.zaimer.ru.network.MilestoneOpener
import robot.zaimer.ru.network.RegistrationDataApi

/** Objects of registration: addresses, geo, data collection, finance data, Mobile ID, passport update. */
val registrationDataModule = module {
    single<RegistrationDataApi> { get<Retrofit>().create(RegistrationDataApi::class.java) }
    factory { MilestoneOpener(get(), get()) }
    factory { com.microsoft.clarity.ns.f() }
    single<robot.zaimer.ru.network.PassportApi> { get<Retrofit>().create(robot.zaimer.ru.network.PassportApi::class.java) }
}
