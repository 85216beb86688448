/*
 * Serves a view pager fixed fragments with titles matched by index; only the shown page is
 * resumed.
 */
package com.microsoft.clarity.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of fixed fragments, each with the title of the same index. */
class TabsPagerAdapter(
    private val fragmentList: List<Fragment>,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var titles: List<String> = emptyList()

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    /**
     * A title list shorter than the fragments leaves the extra tabs untitled (null) instead of
     * throwing.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
