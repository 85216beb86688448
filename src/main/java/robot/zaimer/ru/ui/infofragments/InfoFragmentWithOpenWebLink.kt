/*
 * Shows an info screen with a toolbar and opens a web link on request. onViewCreated reads its
 * arguments: a required toolbar title, an optional square image size, optional resource ids for a
 * second title and text, and the link handed to the injected presenter. A zero int means an option
 * is absent, because Bundle.getInt returns 0 for a missing key. z1 receives a link and tries the
 * system viewer first, falling back to f.b. Views are cached by id until onDestroyView.
 */
package robot.zaimer.ru.ui.infofragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity as h
import com.microsoft.clarity.pt.d
import com.microsoft.clarity.pt.n
import com.microsoft.clarity.tt.f
import com.microsoft.clarity.vd.b
import finance.robo.android.core.ui.fragments.info.InfoFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class InfoFragmentWithOpenWebLink : InfoFragment<d>(),n {

    @InjectPresenter
    lateinit var presenter: d
    private val viewCache = mutableMapOf<Int, View?>()

    override fun createPresenter(): d {
        return presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_info_with_tool_bar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleToolbar = arguments?.getInt("InfoFragmentWithOpenWebLink.toolbar_title_key")
        // getInt never returns null, so this check fails only when the fragment has no arguments
        // at all; a missing title key yields 0.
        checkNotNull(titleToolbar){"call func stetToolBarTitle after insertArguments "}
        (activity as? h)?.run {
            // The title is set on the toolbar before the toolbar becomes the support action bar.
            this.findViewById<Toolbar>(R.id.toolbar).setTitle(titleToolbar)
            setSupportActionBar(this.findViewById(R.id.toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }


        // For example, 120 makes the image 120 by 120 pixels. The new params hold only the size.
        arguments?.getInt("InfoFragmentWithOpenWebLink.image_size_key")?.let {
            if (it != 0)
                (findCachedView(R.id.image) as ImageView).layoutParams = LinearLayout.LayoutParams(it, it)
        }

        // A non-zero value is read by setText as a string resource id; 0 leaves the view as the
        // layout defines it.
        arguments?.getInt("InfoFragmentWithOpenWebLink.title2_res_id_key")?.let {
            if (it != 0) {
                b.o(findCachedView(R.id.title2) as TextView, true)
                (findCachedView(R.id.title2) as TextView).setText(it)
            }
        }
        arguments?.getInt("InfoFragmentWithOpenWebLink.subtitle2_res_id_key")?.let {
            if (it != 0) {
                b.o(findCachedView(R.id.text2) as TextView, true)
                (findCachedView(R.id.text2) as TextView).setText(it)
            }
        }
        // Set last, after all view setup; it is null when the arguments or the key are absent.
        presenter.h = arguments?.getString("InfoFragmentWithOpenWebLink.link_key")
    }

    override fun z1(link: String) {
        val fallbackOpener = f
        // requireContext throws if the fragment is no longer attached.
        val applicationContext = requireContext()
        try {
            // An ACTION_VIEW intent lets the system pick a handler for the link's scheme.
            applicationContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (activityNotFoundException: Exception) {
            fallbackOpener.b(applicationContext, link)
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
