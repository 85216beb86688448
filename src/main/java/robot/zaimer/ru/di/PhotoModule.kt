package robot.zaimer.ru.di

import com.microsoft.clarity.ig.UploadQueue
import com.microsoft.clarity.rg.PhotoIdNavigation
import com.microsoft.clarity.rg.PhotoIdRouter
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import robot.zaimer.ru.network.PhotoApi

/** Objects of photo ID and the smart photo flow. */
val photoModule = module {
    single { get<Retrofit>().create(PhotoApi::class.java) }
    // The photos taken here and their upload states, shared by the screens and the upload job
    single { com.microsoft.clarity.ig.c(get()) }
    single { UploadQueue(androidContext(), get()) }
    single { com.microsoft.clarity.hg.e() }
    single { com.microsoft.clarity.wd.b(get()) }
    single<com.microsoft.clarity.ed.e.a> { object : com.microsoft.clarity.ed.e.a { override fun a() = Dispatchers.IO } }
    // The photo ID container's own navigation
    // (each router comes with its holder: commands given before the screen shows are kept)
    single { get<PhotoIdNavigation>().router }
    single { PhotoIdNavigation(PhotoIdRouter()) }
    // The verification screens' presenters (VerificationFragment.injectPresenter and its subclasses)
    factory { com.microsoft.clarity.ut.d() }
    factory { com.microsoft.clarity.vt.b() }
    // The smart service's photo steps
    factory { params -> com.microsoft.clarity.xs.d(params.get()) }
    factory { com.microsoft.clarity.et.a() }
    single { get<com.microsoft.clarity.at.a>().router }
    single { com.microsoft.clarity.at.a(com.microsoft.clarity.at.SmartPhotoRouter()) }
    single { com.microsoft.clarity.fl.NavigatorRouter() }
    single { com.microsoft.clarity.ct.SmartUpload(androidContext(), get()) }
    single { com.microsoft.clarity.xs.NextStep(get(), get()) }
    // The limit upgrade by a photo
    single { get<com.microsoft.clarity.so.q>().router }
    single { com.microsoft.clarity.so.q(com.microsoft.clarity.wn.UpgradeLimitRouter()) }
    single { com.microsoft.clarity.wn.LimitPhoto(androidContext(), get(), get()) }
    // Pictures from the server, with the session's client
    single { Picasso.Builder(androidContext()).downloader(OkHttp3Downloader(get<OkHttpClient>())).build() }
}
