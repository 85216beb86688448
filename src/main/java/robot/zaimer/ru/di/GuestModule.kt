/*
 * Holds guest screens' objects, including the AppVersion interceptor that appModule's OkHttpClient
 * resolves, so both modules must load together.
 */
package robot.zaimer.ru.di

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import robot.zaimer.ru.network.AppVersion
import robot.zaimer.ru.network.GuestApi

/** Objects of guest screens and info pages. */
val guestModule = module {
    single<GuestApi> { get<Retrofit>().create(GuestApi::class.java) }
    single { AppVersion(androidContext()) }
    factory { com.microsoft.clarity.mo.d(get(), get(), get()) }
    factory { com.microsoft.clarity.vo.c(get()) }
    factory { com.microsoft.clarity.lt.c(androidContext()) }
    // Factories give every caller a new presenter.
    factory { blockedcustomer.BlockedCustomerPresenter(androidContext()) }
    factory { com.microsoft.clarity.pm.b(androidContext(), get(), get(), get(), get()) }
}
