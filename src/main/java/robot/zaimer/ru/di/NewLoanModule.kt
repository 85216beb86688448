/*
 * Wires the new loan flow: NewLoanApi, one shared EventBus, and the currency string.
 */
package robot.zaimer.ru.di

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import robot.zaimer.ru.R
import robot.zaimer.ru.network.NewLoanApi

/** Objects of the new loan flow. */
val newLoanModule = module {
    single<NewLoanApi> { get<Retrofit>().create(NewLoanApi::class.java) }
    // The qualifier keeps a plain String request from resolving to this; the string is read once,
    // when first requested.
    single(di.ArgKeys.currencyQualifier) { androidContext().getString(R.string.rur) }
    single { events.EventBus() }
    factory { additionalservices.ServicesAdapter(get()) }
}
