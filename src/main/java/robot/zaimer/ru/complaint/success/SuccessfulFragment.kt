/*
 * Shows a fixed confirmation screen. It inflates a toolbar-and-info layout, fills the image,
 * toolbar title, heading and body text from resources, and shows the OK button. The OK button and
 * the back press both end in presenter.r(), so the two exits behave alike. View lookups go through
 * an id-keyed cache that onDestroyView empties.
 */
package robot.zaimer.ru.complaint.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.microsoft.clarity.bp.c
import com.microsoft.clarity.bp.e

import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

class SuccessfulFragment : AFragment(), e {

    @InjectPresenter
    lateinit var presenter: c

    val viewCache = LinkedHashMap<Int, View>()

    override fun onBackPressed(): Boolean {
        presenter.r()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These casts are non-null, so the layout must hold every id used here or the cast throws.
        setupToolbar(findViewCached(R.id.toolbar) as Toolbar, true)
        (findViewCached(R.id.image) as ImageView).setImageResource(R.drawable.robot_money_success)
        (findViewCached(R.id.toolbar) as Toolbar).title = getString(R.string.feed_back)
        (findViewCached(R.id.title) as TextView).text = getString(R.string.success_feedback)
        (findViewCached(R.id.text) as TextView).text = getString(R.string.wait_response)
        (findViewCached(R.id.buttonOk) as Button).visibility = View.VISIBLE
        (findViewCached(R.id.buttonOk) as Button).setOnClickListener { presenter.r() }
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /** Looks a view up in the fragment's root once and keeps it for later calls. */
    fun findViewCached(id: Int): View? {
        // For example, the first call for R.id.title misses, finds the TextView and stores it, and
        // later calls skip the tree search. A null root or an absent id returns null and caches
        // nothing.
        var cached = viewCache[id]
        if (cached == null) {
            val root = this.view ?: return null
            cached = root.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_info_with_tool_bar, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied so that a recreated view never gets views from the old, detached hierarchy.
        clearFindViewByIdCache()
    }

    companion object
}
