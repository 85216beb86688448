package events

import android.os.Handler
import android.os.Looper

/** Hands the events one screen posts to the presenters listening for them, on the main thread. */
class EventBus {
    private val listeners = mutableMapOf<Any, (Any) -> Unit>()
    private val handler = Handler(Looper.getMainLooper())

    fun post(event: Any) {
        handler.post { listeners.values.toList().forEach { it(event) } }
    }

    /** [owner] hears every event from now on, until it is forgotten. */
    fun listen(owner: Any, listener: (Any) -> Unit) {
        listeners[owner] = listener
    }

    fun forget(owner: Any) {
        listeners.remove(owner)
    }
}

/** Sends one kind of result over the [bus]. */
class EventSender<T : Any>(private val bus: EventBus) {
    fun send(event: T) = bus.post(event)
}

/** The agreements were reviewed: whether all that count were [accepted]. */
data class AgreementsAcceptedEvent(val accepted: Boolean)

/** The add-on services were changed to [items]. */
data class ItemsChanged(val items: List<servicemodels.ServiceItem>)
