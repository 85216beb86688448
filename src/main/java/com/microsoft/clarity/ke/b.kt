package com.microsoft.clarity.ke

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar
import com.microsoft.clarity.yd.YaActivityOrientation
import com.microsoft.clarity.yd.j
import moxy.MvpAppCompatActivity
import robot.zaimer.ru.R

/**
 * The activity that hosts the app's screens: it plugs its navigator into the navigator holder
 * while resumed, shows progress, messages and errors for its screens, and asks before leaving at
 * the root.
 */
abstract class b : MvpAppCompatActivity(), d, com.microsoft.clarity.yd.b, com.microsoft.clarity.oe.b {

    /** The navigator that shows the screens. */
    abstract fun i4(): com.microsoft.clarity.wt.d

    /** The holder the router sends its commands to. */
    abstract fun j4(): com.microsoft.clarity.wt.e

    /** The error view with its own toolbar. */
    abstract fun g4_2(): c?

    /** The full-screen error view. */
    abstract fun d4(): j?

    abstract fun f4(): YaActivityOrientation

    /** The progress view. */
    abstract fun e4(): View?

    /** Whether back at the root asks before leaving. */
    abstract fun h4(): Boolean

    /** Asks before leaving. */
    abstract fun l4()

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = f4().value
        super.onCreate(savedInstanceState)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        j4().setNavigator(i4())
    }

    override fun onPause() {
        j4().removeNavigator()
        super.onPause()
    }

    override fun onBackPressed() {
        val screen = supportFragmentManager.findFragmentById(R.id.navigationFragmentContainer)
        // Only false lets the activity go on; null, like true, means the screen took the press
        if (screen is com.microsoft.clarity.yd.e && screen.onBackPressed() != false) return
        if (supportFragmentManager.backStackEntryCount == 0 && h4()) l4() else super.onBackPressed()
    }

    /** A new screen starts without the previous screen's error. */
    override fun a() {
        d4()?.a(false)
    }

    override fun M2(loading: Boolean) {
        e4()?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun A2(refresh: (() -> Unit)?) {
        refresh?.let { F0(it, R.string.network_error_text, R.string.error_description_text, R.string.retry_text) }
            ?: X0(getString(R.string.network_error_text))
    }

    override fun P3(refresh: (() -> Unit)?) {
        refresh?.let { F0(it, R.string.unknown_error_text, R.string.error_description_text, R.string.retry_text) }
            ?: X0(getString(R.string.unknown_error_text))
    }

    override fun F0(action: () -> Unit, title: Int, details: Int, actionText: Int) {
        M2(false)
        g4_2()?.let { setSupportActionBar(it.toolBar) }
        i()?.apply {
            setErrorTitle(title)
            setErrorText(details)
            setButtonRetryText(actionText)
            b(action)
            a(true)
        }
    }

    override fun J(toolbar: Toolbar?, hasHomeAsUpEnabled: Boolean, homeIndicatorId: Int) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(hasHomeAsUpEnabled)
        if (homeIndicatorId != -1) supportActionBar?.setHomeAsUpIndicator(homeIndicatorId)
    }

    override fun K3(text: String?, action: String?, listener: View.OnClickListener?) {
        Snackbar.make(findViewById(android.R.id.content), text.orEmpty(), Snackbar.LENGTH_LONG)
            .setAction(action, listener)
            .show()
    }

    override fun X0(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun i(): j? = d4()
}
