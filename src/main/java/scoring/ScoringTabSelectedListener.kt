package scoring

import com.google.android.material.tabs.TabLayout

/** The facts' dots: a tap on the dot already shown goes one fact back. */
class ScoringTabSelectedListener(private val view: ScoringView) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) = Unit

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = view.onPreviousPage()
}
