/*
 * Hosts the start screen's navigation container and feeds deep links to the presenter. On a fresh
 * start it replaces a static instance kept on another class, first destroying the old instance's
 * WebView; on recreation it only points that instance's a field at this activity. An intent's
 * action and data become a value that is stored on the presenter's D field at creation, or passed
 * to presenter.q.a when a new intent arrives. The base class is given its navigator, error view,
 * orientation, progress view and dialogs through the overridden methods.
 */
package robot.zaimer.ru.startscreen

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.microsoft.clarity.ke.b
import com.microsoft.clarity.ke.m
import com.microsoft.clarity.mt.e
import com.microsoft.clarity.mt.k

import finance.robo.android.devmode.ui.DevModeActivity
import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter
import org.koin.android.ext.android.get

import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.NavigationErrorViewWithToolBar
import robot.zaimer.ru.support.SupportDialogFragment
import robot.zaimer.ru.ui.ExitDialog

class MainActivity : b(), e {

    //region Init presenter
    @InjectPresenter
    lateinit var presenter: k
    val presenterLazy: kotlin.Lazy<com.microsoft.clarity.wt.e> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<com.microsoft.clarity.wt.e>()
    }
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)

        val builder = com.microsoft.clarity.lj.c.a(this)
        builder.b = false
        // The saved-state check separates a first launch, which builds a new static instance, from
        // a recreation, which reuses the existing one.
        if (savedInstanceState == null) {
            // Release the previous instance's WebView before replacing the instance
            val previous = com.microsoft.clarity.lj.c.x_2
            if (previous != null) {
                val webView = previous.h
                if (webView != null) {
                    webView.destroy()
                    com.microsoft.clarity.lj.c.x_2.h = null
                }
            }
            com.microsoft.clarity.lj.c.y_2 = null
            com.microsoft.clarity.lj.c.x_2 = com.microsoft.clarity.lj.c(builder)
        } else {
            com.microsoft.clarity.lj.c.x_2?.a = this
        }

        // The !! means a layout without devModeButton crashes at this line.
        findCachedView(R.id.devModeButton)!!.setOnClickListener { startActivity(Intent(this, DevModeActivity::class.java)) }

        window?.setBackgroundDrawableResource(R.drawable.bg_splashscreen)

        if (intent != null) {
            val action = intent.action
            val data = intent.data
            // Both parts are required: a launcher intent with an action but no data gives null,
            // and presenter.D is left unchanged.
            val deepLinkSource = if (action != null && data != null) {
                com.microsoft.clarity.mt.a(action, data)
            } else null
            if (deepLinkSource != null) {
                presenter.D = deepLinkSource
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Same rule as in onCreate, but the value is handed to presenter.q.a instead of being
            // stored in D.
            val deepLinkSource = when {
                intent.action != null && intent.data != null ->
                    com.microsoft.clarity.mt.a(intent.action!!, intent.data!!)
                else -> null
            }
            if (deepLinkSource != null) {
                presenter.q.a(deepLinkSource)
            }
        }
    }

    /**
     * The home id goes to onBackPressed, main_call goes to presenter.u_2.O0(), and any other id is
     * left to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.main_call -> {
                presenter.u_2.O0()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Created as a property initializer during construction, so the same object is returned by
     * every i4 call.
     */
    val navigator = m(this, supportFragmentManager, R.id.navigationFragmentContainer)

    override fun i4(): com.microsoft.clarity.wt.d = navigator

    /**
     * g4_2 and d4 return the same cached view cast to two different types; the nullable cast gives
     * null when the view is absent but throws if it has another type.
     */
    override fun g4_2(): com.microsoft.clarity.ke.c? =
        findCachedView(R.id.navigationErrorView) as NavigationErrorViewWithToolBar?
    override fun d4(): com.microsoft.clarity.yd.j? =
        findCachedView(R.id.navigationErrorView) as NavigationErrorViewWithToolBar?
    override fun f4(): com.microsoft.clarity.yd.YaActivityOrientation = com.microsoft.clarity.yd.YaActivityOrientation.SCREEN_ORIENTATION_PORTRAIT

    /**
     * This lookup bypasses the view cache and searches the hierarchy on every call.
     */
    override fun e4(): View? = findViewById<View>(R.id.progressLayout)

    /**
     * The first call resolves the object from Koin inside a synchronized lazy; every later call
     * returns that same instance.
     */
    override fun j4(): com.microsoft.clarity.wt.e = presenterLazy.value

    override fun h4() = true

    override fun l4() = ExitDialog().show(supportFragmentManager, "")

    /**
     * Replaces the splash background set in onCreate with a plain colour.
     */
    override fun F1() {
        window?.setBackgroundDrawableResource(R.color.color_ffffff)
    }

    override fun showSupport() = SupportDialogFragment().show(supportFragmentManager, "support")

    //region View cache
    private val viewCache = LinkedHashMap<Int, View>()
    /**
     * The activity never clears this map, so entries live as long as the activity does.
     */
    fun findCachedView(id: Int): View? = viewCache[id]
        ?: findViewById<View>(id)?.also { viewCache[id] = it }
    //endregion
}
