/*
 * Pages through the facts in a ViewPager2, one FactsFragment per string.
 */
package facts

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import robot.zaimer.ru.scoring.facts.FactsFragment

/** The facts shown while the customer waits, one page each. */
class FactsPagerAdapter(private val facts: List<String>, fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = facts.size

    /**
     * The fact travels in the fragment's arguments under "fact", so it survives the fragment being
     * recreated.
     */
    override fun createFragment(position: Int): Fragment =
        FactsFragment().apply { arguments = bundleOf("fact" to facts[position]) }
}
