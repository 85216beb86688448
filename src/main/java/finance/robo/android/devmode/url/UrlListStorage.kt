package finance.robo.android.devmode.url

import android.content.Context

/**
 * The backend URLs of the dev mode and the chosen one, kept in the preferences
 * [PREFERENCES_NAME]. The API client reads the chosen URL under [KEY_BASE_URL].
 */
class UrlListStorage(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** The URL the app talks to; null when none was chosen. */
    var chosenUrl: String?
        get() = preferences.getString(KEY_BASE_URL, null)
        set(value) = preferences.edit().putString(KEY_BASE_URL, value).apply()

    /** The saved list, plus the chosen URL when it was set from elsewhere. */
    fun urls(): List<String> {
        val saved = preferences.getString(KEY_URL_LIST, null)?.split("\n")?.filter { it.isNotEmpty() }
            ?: listOf(DEFAULT_URL)
        val chosen = chosenUrl
        return if (chosen == null || chosen in saved) saved else saved + chosen
    }

    fun add(url: String) {
        val urls = urls()
        if (url !in urls) save(urls + url)
    }

    /** Removing the chosen URL chooses the first one left. */
    fun remove(url: String) {
        val left = urls() - url
        save(left)
        if (chosenUrl == url) chosenUrl = left.firstOrNull()
    }

    private fun save(urls: List<String>) {
        preferences.edit().putString(KEY_URL_LIST, urls.joinToString("\n")).apply()
    }

    companion object {
        const val PREFERENCES_NAME = "dev_mode"
        const val KEY_BASE_URL = "base_url"
        const val KEY_URL_LIST = "url_list"
        const val DEFAULT_URL = "http://localhost:8080/"
    }
}
