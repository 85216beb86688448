package scoring

import android.os.Handler
import android.os.Looper
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.ScoringApi
import ru.terrakok.cicerone.Router
import robot.zaimer.ru.network.ScoringStatusDTO

/**
 * Waits for the backend's scoring: shows the customer's name and counts the seconds the backend
 * gives down; when they are up it asks again, and when the scoring has ended it opens the next step.
 * The backend may first want the device data: the screen collects it and [onDataCollected] goes on.
 */
open class ScoringPresenter : MvpPresenter<ScoringCommands>(), KoinComponent {

    protected val api: ScoringApi by inject()
    private val router: Router by inject()

    private val handler = Handler(Looper.getMainLooper())
    private var seconds = 0L
    private var started = false

    private val tick = object : Runnable {
        override fun run() {
            if (seconds > 0) seconds--
            viewState.onTimerTick(seconds)
            if (seconds > 0) handler.postDelayed(this, 1000) else viewState.onRefresh()
        }
    }

    /** Asks the backend again, as the time is up or the customer pulled to refresh. */
    val refresher = Refresher()

    inner class Refresher {
        fun refresh() = load()
    }

    /** The screen is shown; the first call asks the backend. */
    fun start() {
        if (started) return
        started = true
        load()
    }

    fun retry() = load()

    /** The device data is collected: the backend scores now. */
    fun onDataCollected() {
        viewState.M2(true)
        api.dataCollected().then(::failed) {
            viewState.M2(false)
            load()
        }
    }

    protected open fun status() = api.scoring()

    private fun load() {
        handler.removeCallbacks(tick)
        status().then(::failed) { status -> status?.let { show(it) } }
    }

    private fun show(status: ScoringStatusDTO) {
        viewState.M2(false)
        status.name?.let { viewState.onNameReceived(it) }
        when {
            status.additionalLoanDeclined -> router.newRootScreen(Screens.ScoringError(true))
            status.finished -> openNextMilestone(this)
            status.collectData -> viewState.onDataCollectStart()
            else -> {
                seconds = status.seconds
                viewState.onTimerTick(seconds)
                handler.postDelayed(tick, 1000)
            }
        }
    }

    private fun failed(code: Int, error: String?) {
        viewState.M2(false)
        viewState.A2 { viewState.onRetryRequested() }
    }

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        super.onDestroy()
    }
}
