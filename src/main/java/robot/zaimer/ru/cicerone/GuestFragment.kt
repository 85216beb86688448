/*
 * A drawer-based guest screen: a drawer and navigation menu wrap the container that getContainerId
 * names, and navigation runs through a g that GuestServiceLookup fetches from Koin on first use.
 * Menu taps close the drawer and reach the presenter after a delay. The overridden show and
 * visibility methods open the geo dialog or the VPN notice and toggle the complaint item. Views
 * come through getCachedView, whose cache lasts for one view hierarchy.
 */
package robot.zaimer.ru.cicerone

import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.microsoft.clarity.ro.f
import com.microsoft.clarity.so.g
import finance.robo.android.core.navigation.ANavigationFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.geo.GeoDialogWithSettings
import robot.zaimer.ru.ui.VPNNotificationBottomSheet

class GuestFragment : ANavigationFragment(), NavigationView.OnNavigationItemSelectedListener, f {
    companion object

    val viewCache =
        java.util.LinkedHashMap<Int, android.view.View>()
    var geoDialog: GeoDialogWithSettings? = null

    /**
     * Synchronized lazy: the first read of value runs GuestServiceLookup under a lock, and later
     * reads reuse that result.
     */
    val lazyService =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, GuestServiceLookup(this))

    override fun getContainerId(): Int = R.id.navigationFragmentContainer

    override fun getNavigator(): g = lazyService.value as g

    override fun onBackPressed(): Boolean? {
        val drawer: DrawerLayout = getCachedView(R.id.drawer_layout) as DrawerLayout

        // An open drawer takes the back press, so the base class handles back only when the drawer
        // is already shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return true
        }

        return super.onBackPressed()
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val drawerLayout: DrawerLayout = getCachedView(R.id.drawer_layout) as DrawerLayout
        drawerLayout.closeDrawer(GravityCompat.START)
        // The presenter gets the item id 250 ms after the drawer is told to close, posted on the
        // calling thread's looper. Returning true marks the tapped item as selected.
        Handler().postDelayed({ presenter.onMenuItemSelected(menuItem.itemId) }, 250)
        return true
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        return inflater.inflate(R.layout.fragment_guest, container, false)
    }

    override fun showGeoDialog() {
        val settings = GeoDialogWithSettings()
        // The listener is registered before show and tied to this fragment's lifecycle, so
        // presenter.onGeoDialogFinished runs once a result under this key reaches
        // childFragmentManager.
        childFragmentManager.setFragmentResultListener(
            "DataCollectResultKeys.requestKey",
            this,
            { _, _ -> presenter.onGeoDialogFinished() }
        )
        geoDialog = settings
        // Back presses and taps outside the dialog will not dismiss it.
        settings.isCancelable = false
        settings.show(childFragmentManager, "GeoDialog")
    }


    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbar(getCachedView(R.id.toolbar) as Toolbar)

        val drawer: DrawerLayout = getCachedView(R.id.drawer_layout) as DrawerLayout
        val toggle: ActionBarDrawerToggle =
            ActionBarDrawerToggle(
                requireActivity(), drawer,
                getCachedView(R.id.toolbar) as Toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close
            )
        (getCachedView(R.id.drawer_layout) as DrawerLayout).setDrawerListener(toggle)

        val menuCloseListener = object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                hideKeyboard()
            }
        }

        drawer.addDrawerListener(menuCloseListener)

        // Sync the drawer indicator and its description with the current drawer state
        toggle.syncState()

        val navigationView: NavigationView = view.findViewById<View>(R.id.navView) as NavigationView

        navigationView.setNavigationItemSelectedListener(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here stops views from the destroyed hierarchy being returned once the
        // view is created again.
        this.clearSavedStates()
    }

    override fun showVpnNotification() {
        VPNNotificationBottomSheet().show(childFragmentManager, "")
    }

    override fun setComplaintVisible(visible: Boolean) {
        val navigationMenu = (getCachedView(R.id.navView) as NavigationView).menu

        navigationMenu.findItem(R.id.nav_complaint).isVisible = visible
    }

    override fun clearSavedStates() {
        this.viewCache.clear()
    }

    /**
     * Checks the cache, then the fragment's root view, and caches only hits, so a missing id is
     * searched again on each call. With no root view it returns null, so callers that cast the
     * result need the view to exist. For example, onViewCreated asks for R.id.toolbar twice: the
     * first call finds and stores it, and the second reads the cache.
     */
    fun getCachedView(viewId: Int): android.view.View? {
        var returnView: android.view.View? = this.viewCache.get(viewId)
        if (returnView == null) {
            val view: android.view.View? = this.view

            if (view != null) {
                returnView = view.findViewById(viewId)
                if (returnView != null) {
                    this.viewCache.put(viewId, returnView)
                }
            } else {
                returnView = null
            }
        }

        return returnView
    }

    @InjectPresenter
    lateinit var presenter: com.microsoft.clarity.ro.d
}
