/*
 * Fills a class-keyed map of dependencies when the process starts and returns it from a() for code
 * that looks them up by class. Two entries are built directly before Koin starts. The other three
 * are taken from Koin's global container after startKoin, so they rely on the listed modules
 * declaring them. WorkManager gets a default configuration.
 */
package robot.zaimer.ru

import android.app.Application
import com.microsoft.clarity.deps.DevModeDependencies
import finance.robo.android.devmode.DevModeDependenciesImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import robot.zaimer.ru.di.*

/** Starts Koin and hands the modules their dependencies. */
class App : Application(), com.microsoft.clarity.de.c, androidx.work.Configuration.Provider {

    private val dependencies = mutableMapOf<Class<*>, Any>()

    override fun onCreate() {
        super.onCreate()
        dependencies[DevModeDependencies::class.java] =
            DevModeDependenciesImpl(this, getString(R.string.dev_mode_password))
        dependencies[com.microsoft.clarity.de.a::class.java] = com.microsoft.clarity.de.a()
        // startKoin fails while a global Koin application is already running, so any earlier one
        // is stopped first.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(
                appModule,
                guestModule,
                authModule,
                registrationModule,
                registrationDataModule,
                photoModule,
                scoringModule,
                cabinetModule,
                newLoanModule,
                paymentModule,
                installmentModule,
                profileModule,
                documentsModule,
                pushModule,
            )
        }
        // This must follow startKoin, because GlobalContext.get() throws while no Koin is started,
        // and each get fails if no module declares the type.
        dependencies[finance.robo.android.push.PushDeps::class.java] = org.koin.core.context.GlobalContext.get().get<finance.robo.android.push.PushDeps>()
        dependencies[finance.robo.android.core.di.CommonDependencies::class.java] =
            org.koin.core.context.GlobalContext.get().get<finance.robo.android.core.di.CommonDependencies>()
        dependencies[com.microsoft.clarity.jd.a::class.java] = org.koin.core.context.GlobalContext.get().get<com.microsoft.clarity.jd.a>()
    }

    override fun a(): Map<Class<*>, Any> = dependencies

    /** WorkManager starts on first use with this (the background jobs: photo upload, analytics). */
    override fun getWorkManagerConfiguration() = androidx.work.Configuration.Builder().build()
}
