package robot.zaimer.ru.di

import org.koin.dsl.module
import retrofit2.Retrofit
import robot.zaimer.ru.network.CabinetApi
import ru.terrakok.cicerone.Router

/** Objects of the cabinet and its loans. */
val cabinetModule = module {
    single<CabinetApi> { get<Retrofit>().create(CabinetApi::class.java) }
    // The loans tab's own navigation
    single { com.microsoft.clarity.ao.a(Router()) }
    factory { (loanId: Long?) -> com.microsoft.clarity.cn.d(loanId) }
    factory { (loanId: Long?) -> com.microsoft.clarity.dn.a(loanId) }
}
