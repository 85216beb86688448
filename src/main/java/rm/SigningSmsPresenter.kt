package rm

import android.content.Context
import com.google.gson.Gson
import lg.SmsView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then
import ru.terrakok.cicerone.Router

/**
 * Presenter of the signing SMS code: the right [code] signs the offer and the loan is issued, and
 * the app shows the signed loan; a wrong one shows the server's error.
 */
class SigningSmsPresenter : com.microsoft.clarity.jt.a<SmsView>(org.koin.java.KoinJavaComponent.get(Context::class.java)), KoinComponent {

    /** The code typed so far. */
    var code = ""

    override fun s() {
        viewState.M2(true)
        get<NewLoanApi>().sign(mapOf("code" to code)).then(get<Gson>(), { errors ->
            viewState.M2(false)
            if (errors == null) viewState.A2(null) else viewState.c3(errors)
        }) {
            viewState.M2(false)
            get<Router>().newRootScreen(Screens.SuccessSigningLoanOffer)
        }
    }

    override fun sendCode(done: (sent: Boolean) -> Unit) {
        get<NewLoanApi>().sendSigningCode().then(get<Gson>(), { done(false) }) { done(true) }
    }
}
