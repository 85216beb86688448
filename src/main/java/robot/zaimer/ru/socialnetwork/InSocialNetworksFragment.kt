/*
 * Shows a social-networks screen with a back-enabled toolbar and four text rows, where each tap
 * passes the matching link string resource id to the injected presenter's open method. Views are
 * found through a per-fragment map that fills on first lookup and is emptied in onDestroyView, so
 * lookups only resolve while the fragment's view exists.
 */
package robot.zaimer.ru.socialnetwork

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.microsoft.clarity.lt.c

import finance.robo.android.core.base.AFragment
import org.koin.android.ext.android.inject

import java.util.LinkedHashMap

import robot.zaimer.ru.R

class InSocialNetworksFragment : AFragment() {

    //region Init presenter
    val presenter: c by inject()
    //endregion

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_social_networks, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast is to a non-null Toolbar, so a missing or differently typed toolbar id throws
        // here rather than failing quietly.
        val toolbar = findCachedView(R.id.toolbar) as Toolbar
        setupToolbar(toolbar, true)

        (findCachedView(R.id.socialNetworkVk) as TextView).setOnClickListener { presenter.open(R.string.social_network_vk_link) }
        (findCachedView(R.id.socialNetworkFacebook) as TextView).setOnClickListener { presenter.open(R.string.social_network_facebook_link) }
        (findCachedView(R.id.socialNetworkInstagram) as TextView).setOnClickListener { presenter.open(R.string.social_network_instagram_link) }
        (findCachedView(R.id.socialNetworkTelegram) as TextView).setOnClickListener { presenter.open(R.string.social_network_telegram_link) }
    }

    //region View cache
    private val viewCache = LinkedHashMap<Int, View>()
    /**
     * The map is checked first; on a miss the fragment's root view is searched and only non-null
     * results are stored, so an absent id is searched again on every call and yields null once the
     * view is gone.
     */
    fun findCachedView(id: Int): View? = viewCache[id]
        ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the map after the view is destroyed drops references to the old hierarchy, so a
        // recreated view is looked up fresh instead of returning stale views.
        clearSavedStates()
    }
    //endregion

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
