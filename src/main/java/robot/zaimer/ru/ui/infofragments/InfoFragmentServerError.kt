/*
 * Shows a server-error screen with retry and route-to-cabinet buttons that send clicks to a
 * presenter filled in by Moxy through @InjectPresenter. The view is inflated with its image set to
 * level 1. onViewCreated then wires both buttons and sets up the toolbar. Views are cached by id
 * until onDestroyView clears the cache.
 */
package robot.zaimer.ru.ui.infofragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class InfoFragmentServerError : AFragment(), com.microsoft.clarity.qe.c, com.microsoft.clarity.pt.ServerErrorView {

    private val viewCache = mutableMapOf<Int, View?>()
    @InjectPresenter
    lateinit var presenter: com.microsoft.clarity.pt.c

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_info_server_error, container, false)
        // Done on the freshly inflated view, because the fragment's view, which findCachedView
        // reads, is not set until this method returns.
        view.findViewById<ImageView>(R.id.image).setImageLevel(1)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.btnRetry) as Button).setOnClickListener {
            presenter.onRetryClick()
        }
        (findCachedView(R.id.btnRouteToCabinet) as Button).setOnClickListener {
            presenter.onClickRouteToCabinet()
        }
        // The layout must hold R.id.toolbar as a Toolbar, or this cast fails.
        setupToolbar(findCachedView(R.id.toolbar) as Toolbar, true)
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    /**
     * A missing id is searched for again on each call, because null results are never cached.
     */
    fun findCachedView(@IdRes id: Int): View? {
        val view = viewCache[id]
        return if (view == null) {
            val newView = this.view?.findViewById<View>(id)
            if (newView != null) {
                viewCache[id] = newView
            }
            newView
        } else view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
