/*
 * Makes InstallmentApi as a singleton proxy from appModule's Retrofit, sharing its client and
 * interceptors.
 */
package robot.zaimer.ru.di

import org.koin.dsl.module
import retrofit2.Retrofit
import robot.zaimer.ru.network.InstallmentApi

/** Objects of the installment loan's screens. */
val installmentModule = module {
    single<InstallmentApi> { get<Retrofit>().create(InstallmentApi::class.java) }
    factory { com.microsoft.clarity.uq.b() }
}
