/*
 * Wires the push library: its config, storage and mapper objects are singletons, and PushDeps,
 * CommonDependencies and jd.a are anonymous adapters that look those objects up in Koin on each
 * call. Session, built in appModule, is what both accountService() and L() return, so appModule
 * must be loaded.
 */
package robot.zaimer.ru.di

import com.microsoft.clarity.kh.a
import com.microsoft.clarity.kh.b
import com.microsoft.clarity.kh.c
import com.microsoft.clarity.kh.d
import com.microsoft.clarity.kh.f
import com.microsoft.clarity.kh.g
import com.microsoft.clarity.kh.h
import finance.robo.android.core.di.CommonDependencies
import finance.robo.android.push.PushDeps
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** Objects of push and background jobs. */
val pushModule = module {
    single { a(get()) }
    single { b(androidContext()) }
    single { c(androidContext()) }
    single<com.microsoft.clarity.nh.b> { com.microsoft.clarity.nh.d(get()) }
    single { h(get(), get(), get(), get(), get()) }
    single { g(d(androidContext()), f(androidContext()), get(), get()) }
    // Each getter calls get() when invoked; because all four are singles, every call returns the
    // same instance.
    single<PushDeps> {
        object : PushDeps {
            override fun pushConfig(): a = get()
            override fun pusherTokenStorage(): b = get()
            override fun notificationStorage(): c = get()
            override fun serverErrorMapper(): com.microsoft.clarity.nh.b = get()
        }
    }
    // Returns the Session singleton that also intercepts every HTTP call.
    single<CommonDependencies> {
        object : CommonDependencies {
            override fun accountService() = get<robot.zaimer.ru.network.Session>()
        }
    }
    single<com.microsoft.clarity.jd.a> {
        object : com.microsoft.clarity.jd.a {
            override fun L() = get<robot.zaimer.ru.network.Session>()
            override fun r() = robot.zaimer.ru.startscreen.MainActivity::class.java
        }
    }
}
