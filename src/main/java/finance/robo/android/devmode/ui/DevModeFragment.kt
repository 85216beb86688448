/*
 * Shows the developer-mode tab screen: a view pager holding a feature-toggle page and a URL-list
 * page, linked to the tab strip.
 */
package finance.robo.android.devmode.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.microsoft.clarity.pager.TabsPagerAdapter
import finance.robo.android.core.base.AFragment
import finance.robo.android.devmode.featuretoggle.ui.FeatureToggleFragment
import finance.robo.android.devmode.url.ui.UrlListFragment
import kotlinx.android.synthetic.main.fragment_dev_mode.*
import robot.zaimer.ru.R

class DevModeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_dev_mode, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pages use childFragmentManager, so they are managed by this fragment rather than by
        // the activity.
        viewPager.adapter = TabsPagerAdapter(
            fragmentList = listOf<AFragment>(FeatureToggleFragment(), UrlListFragment()),
            fragmentManager = childFragmentManager
        ).apply {
            // Titles follow the order of fragmentList: feature toggles first, URL list second.
            titles = listOf(
                getString(R.string.tab_featuretoggle_name),
                getString(R.string.tab_url_list_name)
            )
        }
        // Runs after the adapter is set, so the tab strip can take its tabs and titles from that
        // adapter.
        tabs.setupWithViewPager(viewPager)
    }
}
