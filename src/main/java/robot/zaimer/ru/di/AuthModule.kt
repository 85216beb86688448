/*
 * Makes AuthApi from the shared Retrofit and keeps single LoginState and AuthEvents instances, so
 * every screen that resolves them shares one state.
 */
package robot.zaimer.ru.di

import org.koin.dsl.module
import retrofit2.Retrofit
import robot.zaimer.ru.auth.AuthEvents
import robot.zaimer.ru.auth.LoginState
import robot.zaimer.ru.network.AuthApi

/** Objects of login, password and PIN code. */
val authModule = module {
    single<AuthApi> { get<Retrofit>().create(AuthApi::class.java) }
    single { LoginState() }
    single { AuthEvents() }
    single { com.microsoft.clarity.fh.PinStorage(get()) }
    single { com.microsoft.clarity.fh.PinCipher(get(), get()) }
}
