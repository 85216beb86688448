/*
 * Shows an app-update screen in the shared fragment_info_with_tool_bar layout. The presenter is
 * injected by Moxy and is also what createPresenter returns. onViewCreated hands the presenter the
 * link from the arguments, then sets up the host activity's toolbar with a fixed title and no up
 * button. Views looked up by id are cached until onDestroyView.
 */
package robot.zaimer.ru.ui.infofragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity as h
import com.microsoft.clarity.pt.f
import finance.robo.android.core.ui.fragments.info.InfoFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class InfoFragmentWithOpenPlayMarket : InfoFragment<f>(), com.microsoft.clarity.pt.ForcedUpdateView {

    private val viewCache = mutableMapOf<Int, View?>()
    @InjectPresenter
    lateinit var presenter: f

    override fun createPresenter(): f {
        // Valid only once Moxy has injected the field; reading the lateinit field earlier throws.
        return presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_info_with_tool_bar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when there are no arguments or no link is stored under this key.
        presenter.h = arguments?.getString("InfoFragmentWithOpenPlayMarket.link_key")
        (activity as? h)?.run {
            this.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.activity_app_update_title)
            setSupportActionBar(this.findViewById(R.id.toolbar))
            // No up arrow is shown, so the toolbar offers no way back from this screen.
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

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
