package robot.zaimer.ru.cabinet.profile

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import java.io.IOException

/**
 * Base of the profile area's presenters: runs the server calls as coroutines on the main thread,
 * with the screen's progress while asked, and shows the network or unknown error (with a retry)
 * unless the caller handles the failure itself.
 */
abstract class ProfileAreaPresenter<V : com.microsoft.clarity.yd.i> : MvpPresenter<V>(), KoinComponent, com.microsoft.clarity.ed.e {

    override val presenterScope: CoroutineScope = MainScope()

    fun e(
        showLoading: Boolean,
        retry: (() -> Unit)?,
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)? = null,
    ): Job = presenterScope.launch {
        if (showLoading) viewState.M2(true)
        try {
            block()
        } catch (t: Throwable) {
            if (t is kotlinx.coroutines.CancellationException) throw t
            when {
                onError != null -> onError(t)
                t is IOException -> viewState.A2(retry)
                else -> viewState.P3(retry)
            }
        } finally {
            if (showLoading) viewState.M2(false)
        }
    }

    /** Logs what the customer did, for the analytics. */
    fun p(event: String) {
        Log.i(javaClass.simpleName, event)
    }

    override fun onDestroy() {
        presenterScope.cancel()
        super.onDestroy()
    }
}
