/*
 * Builds a two-tab dev-mode screen. A ViewPager holds a FeatureToggleFragment and a
 * UrlListFragment through an adapter built on childFragmentManager, so the pages are children of
 * this fragment. The TabLayout is then linked to that pager. New page fragments are created each
 * time the view is created.
 */
package finance.robo.android.devmode.mvvm.ui

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import finance.robo.android.core.mvvm.base.AFragment
import finance.robo.android.devmode.mvvm.featuretoggle.ui.FeatureToggleFragment
import finance.robo.android.devmode.mvvm.url.ui.UrlListFragment
import robot.zaimer.ru.R

@AndroidEntryPoint
class DevModeFragment: AFragment(R.layout.fragment_dev_mode) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        val adapter = com.microsoft.clarity.oe.f(
            listOf(FeatureToggleFragment(), UrlListFragment()),
            childFragmentManager
        ).apply {
            // The two title strings are listed in the same order as the two fragments, feature
            // toggles first and the URL list second.
            h = listOf(
                getString(R.string.tab_featuretoggle_name),
                getString(R.string.tab_url_list_name)
            )
        }

        viewPager.adapter = adapter

        // The tabs are linked only after the adapter is assigned, and this looks up the same
        // viewPager again by its id.
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(requireView().findViewById(R.id.viewPager))
    }
}
