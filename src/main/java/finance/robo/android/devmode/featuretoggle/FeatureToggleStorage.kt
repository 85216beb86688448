package finance.robo.android.devmode.featuretoggle

import android.content.Context
import finance.robo.android.devmode.url.UrlListStorage

/**
 * The feature toggles: [defaults] names them with their default states; a state the developer
 * changed is kept in the dev-mode preferences until reset.
 */
class FeatureToggleStorage(context: Context, private val defaults: List<FeatureToggle>) {

    private val preferences = context.getSharedPreferences(UrlListStorage.PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun toggles(): List<FeatureToggle> = defaults.map {
        FeatureToggle(it.featureName, preferences.getBoolean(key(it.featureName), it.enabled))
    }

    fun save(toggle: FeatureToggle) {
        preferences.edit().putBoolean(key(toggle.featureName), toggle.enabled).apply()
    }

    fun reset() {
        preferences.edit().apply { defaults.forEach { remove(key(it.featureName)) } }.apply()
    }

    private fun key(featureName: String) = "feature_toggle_$featureName"
}
