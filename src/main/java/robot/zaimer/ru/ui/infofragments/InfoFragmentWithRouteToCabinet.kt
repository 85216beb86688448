/*
 * Base info screen whose toolbar title comes from a required resource id in the arguments and
 * whose presenter is injected by Moxy. setToolbarTitleRes writes that id into the existing
 * arguments. Arguments must therefore be set before calling it and before the view is created.
 * onViewCreated then titles the host activity's toolbar and shows the up arrow. Subclasses may
 * replace the layout and the view lookup, but createPresenter is final and always returns the
 * injected presenter.
 */
package robot.zaimer.ru.ui.infofragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity as h
import com.microsoft.clarity.pt.e
import finance.robo.android.core.ui.fragments.info.InfoFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

open class InfoFragmentWithRouteToCabinet : InfoFragment<e>(), com.microsoft.clarity.pt.RouteToCabinetView {

    private val viewCache = mutableMapOf<Int, View?>()
    @InjectPresenter
    lateinit var presenter: e

    final override fun createPresenter(): e {
        return presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_info_with_tool_bar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleToolbar = arguments?.getInt("InfoFragmentWithRouteToCabinet.toolbar_title_key")
        // Passes whenever arguments exist; a missing key reaches setTitle as 0.
        checkNotNull(titleToolbar){"call func stetToolBarTitle after insertArguments "}
        (activity as? h)?.run {
            this.findViewById<Toolbar>(R.id.toolbar).setTitle(titleToolbar)
            setSupportActionBar(this.findViewById(R.id.toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    /**
     * Does nothing when arguments is null, which then makes the check in onViewCreated fail.
     */
    fun setToolbarTitleRes(titleRes: Int) {
        arguments?.putInt("InfoFragmentWithRouteToCabinet.toolbar_title_key", titleRes)
    }

    /**
     * Null results are not cached, so a missing id is searched for again each time.
     */
    override fun findCachedView(@IdRes id: Int): View? {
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
}
