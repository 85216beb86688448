/*
 * Makes PaymentApi and ProlongationSelectApi as singleton proxies from appModule's Retrofit, so
 * both share its client and interceptors.
 */
package robot.zaimer.ru.di

import org.koin.dsl.module
import retrofit2.Retrofit
import robot.zaimer.ru.network.PaymentApi
import robot.zaimer.ru.network.ProlongationSelectApi

/** Objects of payments, prolongation and installments. */
val paymentModule = module {
    single<PaymentApi> { get<Retrofit>().create(PaymentApi::class.java) }
    single<ProlongationSelectApi> { get<Retrofit>().create(ProlongationSelectApi::class.java) }
}
