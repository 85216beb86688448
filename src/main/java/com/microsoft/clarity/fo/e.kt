package com.microsoft.clarity.fo

import android.content.Context
import com.microsoft.clarity.kh.b
import com.microsoft.clarity.kh.h
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.profile.ProfileAreaPresenter
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/**
 * The settings' presenter: push notifications on and off (the push token registered for the
 * session or invalidated), and the PIN code and password changes.
 */
class e : ProfileAreaPresenter<SettingsView>() {

    /** The settings kept on the device. */
    val p = SettingsPreferences(get())

    private val router: Router = get()

    fun onPushChanged(enabled: Boolean) {
        p.e(PUSH_ENABLED, enabled)
        get<h>().f(if (enabled) b.a.UNREGISTERED else b.a.INVALIDATED)
    }

    fun onMenuItemSelected(itemId: Int): Boolean {
        when (itemId) {
            R.id.nav_settings_change_pin -> router.navigateTo(Screens.ChangePinCode)
            R.id.nav_settings_change_password -> router.navigateTo(Screens.ChangePassword)
            else -> return false
        }
        return true
    }

    companion object {
        const val PUSH_ENABLED = "push_notifications_enabled"
    }
}

/** The preferences "settings". */
class SettingsPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun d(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun e(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
