package robot.zaimer.ru.di

import org.koin.dsl.module
import retrofit2.Retrofit
import robot.zaimer.ru.network.PaymentApi

/** Objects of payments, prolongation and installments. */
val paymentModule = module {
    single<PaymentApi> { get<Retrofit>().create(PaymentApi::class.java) }
}
