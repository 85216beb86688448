package repaymentmethods

import android.content.Context
import android.content.Intent
import android.net.Uri
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens

/** The QIWI ways to repay: the site opens in the browser, the terminals' instructions in the app. */
class RepaymentMethodsPresenter : MvpPresenter<RepaymentMethodsView>(), KoinComponent {

    private val router = get<com.microsoft.clarity.ao.a>().router

    fun onQiwiSiteSelected() {
        val context = get<Context>()
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.repayment_qiwi_site_link)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun onQiwiTerminalsSelected() = router.navigateTo(Screens.QiwiTerminals)
}
