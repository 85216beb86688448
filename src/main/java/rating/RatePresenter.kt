package rating

import android.content.Context
import com.microsoft.clarity.th.RatePreferences
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** Decides when the app asks to be rated: counts the events that may ask and keeps the answer. */
class RatePresenter : MvpPresenter<RateView>(), KoinComponent {

    private val context: Context = get()

    val preferences = RatePreferences(context)

    /** The successful events (loans signed) since the app was installed. */
    val eventsCounter = EventsCounter(preferences)

    fun getSafeContext(): Context = context

    class EventsCounter(private val preferences: RatePreferences) {
        fun registerEvent() = preferences.increment("rate_events")
    }
}
