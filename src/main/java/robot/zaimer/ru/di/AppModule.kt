/*
 * Builds the app-wide network stack and main navigation as Koin singletons, each made on first
 * request and then shared. Gson feeds Retrofit's converter, the OkHttpClient carries the
 * interceptors, and Retrofit builds the Api proxy; other modules make their own APIs from the same
 * Retrofit. Router and NavigatorHolder come from one Cicerone instance, so commands given to the
 * router reach whatever navigator is set on the holder.
 */
package robot.zaimer.ru.di

import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import robot.zaimer.ru.entity.IssueDetails
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.network.Api
import robot.zaimer.ru.network.BaseUrl
import robot.zaimer.ru.network.DateDeserializer
import robot.zaimer.ru.network.DateSerializer
import robot.zaimer.ru.network.IssueDetailsDeserializer
import robot.zaimer.ru.network.IssueDetailsSerializer
import robot.zaimer.ru.network.MilestoneDeserializer
import robot.zaimer.ru.network.Session
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router
import java.util.Date

/** App-wide objects: the API client and the main navigation. */
val appModule = module {
    // Milestone is abstract, so Gson cannot build it by reflection; reading Api.milestone()
    // depends on the adapter registered for it.
    single<Gson> {
        GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapter(IssueDetails::class.java, IssueDetailsSerializer())
            .registerTypeAdapter(IssueDetails::class.java, IssueDetailsDeserializer())
            .registerTypeAdapter(Milestone::class.java, MilestoneDeserializer())
            .create()
    }
    single { BaseUrl(androidContext()) }
    single { Session(androidContext()) }
    // Interceptors run in the order added, so BaseUrl rewrites the host before the others see the
    // request. AppVersion is declared in guestModule, so that module must be loaded too.
    single { OkHttpClient.Builder().addInterceptor(get<BaseUrl>()).addInterceptor(get<Session>())
        .addInterceptor(get<robot.zaimer.ru.network.AppVersion>()).build() }
    // The main executor makes Retrofit callbacks, such as those of send(), run on the UI thread.
    single<Retrofit> {
        Retrofit.Builder()
            .baseUrl(BaseUrl.DEFAULT)
            .client(get())
            .callbackExecutor(ContextCompat.getMainExecutor(androidContext()))
            .addConverterFactory(GsonConverterFactory.create(get()))
            .build()
    }
    single<Api> { get<Retrofit>().create(Api::class.java) }
    single { Cicerone.create() }
    single<Router> { get<Cicerone<Router>>().router }
    single<NavigatorHolder> { get<Cicerone<Router>>().navigatorHolder }
    // The guest shell's own navigation
    single { com.microsoft.clarity.so.g(com.microsoft.clarity.so.i()) }
    single { get<com.microsoft.clarity.so.g>().router }
}
