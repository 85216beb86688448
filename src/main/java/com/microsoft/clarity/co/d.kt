package com.microsoft.clarity.co

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.profile.ProfileAreaPresenter
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.ProfileApi
import ru.terrakok.cicerone.Router
import retrofit2.await

/**
 * The profile tab's presenter: the customer's name and balance from the server, the menu's
 * screens ([q]) and the logout.
 */
class d : ProfileAreaPresenter<ProfileView>() {

    private val api: ProfileApi = get()

    /** Opens the screens of the profile's menu over the cabinet. */
    val q = ProfileRouter(get(), get())

    override fun onFirstViewAttach() {
        // Complaints, invitations and cards are all served to a customer
        viewState.H(true)
        viewState.k1(true)
        viewState.l1(true)
    }

    /** The name view holds the customer's personal data: kept out of the session recordings. */
    fun n(nameView: View) = pro.userx.UserX.addSensitiveView(nameView)

    /** Loads the customer's name, then the balance. */
    suspend fun loadProfile() {
        viewState.M1(api.profile().await())
        loadBalance()
    }

    /** Loads the balance, its button spinning meanwhile. */
    suspend fun loadBalance() {
        viewState.b0(true)
        try {
            viewState.r0(api.balance().await())
        } finally {
            viewState.b0(false)
        }
    }

    /** Ends the session through the app's one logout (the PIN code screen's); the app goes on as a guest. */
    fun logout() = com.microsoft.clarity.fh.a.logout()
}

/** The screens of the profile's menu, opened over the cabinet by the main [router]. */
class ProfileRouter(private val router: Router, private val context: Context) {
    fun o0() = router.navigateTo(Screens.SocialNetworks)

    /** The support line in the dialer; [direct] places the call at once where allowed. */
    fun g(direct: Boolean) {
        val uri = Uri.parse("tel:" + context.getString(R.string.support_phone))
        context.startActivity(Intent(if (direct) Intent.ACTION_CALL else Intent.ACTION_DIAL, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun d() = router.navigateTo(Screens.Complaint)

    /** The support chat, on its tab [tabId] (the default tab when null). */
    fun P(tabId: String?) = router.navigateTo(Screens.Assistant(tabId ?: context.getString(R.string.verbox_support_tab_id)))

    fun Z() = router.navigateTo(Screens.Faq)

    fun O() = router.navigateTo(Screens.NoDebtDocuments)

    fun J0() = router.navigateTo(Screens.InviteFriend)

    fun I0() = router.navigateTo(Screens.PersonalCards)

    fun A() = router.navigateTo(Screens.MenuDocuments)

    fun z0() = router.navigateTo(Screens.ProfileSettings)

    fun r0() = router.navigateTo(Screens.About)
}
