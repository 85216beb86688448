package com.microsoft.clarity.ro

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.microsoft.clarity.so.i
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.BaseUrl

/**
 * The guest shell's presenter: opens the guest calculator, then the screen or page picked in the
 * drawer, inside the shell; asks for the
 * location while it is not granted, then warns when a VPN is on.
 */
class d : MvpPresenter<f>(), KoinComponent {

    private val context: Context = get()
    private val router: i = get()
    private val baseUrl: BaseUrl = get()

    override fun onFirstViewAttach() {
        // The complaint screen is in the app: the drawer offers it
        viewState.setComplaintVisible(true)
        router.newRootScreen(Screens.GuestCalculator)
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) onGeoDialogFinished() else viewState.showGeoDialog()
    }

    /** The geo dialog is closed, whatever was answered. */
    fun onGeoDialogFinished() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val vpn = connectivity.allNetworks.any {
            connectivity.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        }
        if (vpn) viewState.showVpnNotification()
    }

    fun onMenuItemSelected(itemId: Int) {
        when (itemId) {
            R.id.nav_home -> router.newRootScreen(Screens.GuestCalculator)
            R.id.nav_about -> router.newRootScreen(Screens.About)
            R.id.nav_faq -> router.newRootScreen(Screens.Faq)
            R.id.nav_social_networks -> router.newRootScreen(Screens.SocialNetworks)
            R.id.nav_documents -> router.newRootScreen(page(R.string.guest_documents_path))
            R.id.nav_intro -> router.newRootScreen(Screens.Intro)
            // Over the guest shell, on the app's router, as the complaint's own screens follow
            R.id.nav_complaint -> get<ru.terrakok.cicerone.Router>().navigateTo(Screens.Complaint)
        }
    }

    /** The backend's page at [path], under the address chosen for the backend. */
    private fun page(@StringRes path: Int) =
        Screens.Web(baseUrl.current().resolve(context.getString(path)).toString())
}
