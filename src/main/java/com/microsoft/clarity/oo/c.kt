package com.microsoft.clarity.oo

import com.google.android.material.tabs.TabLayout

/** The facts' dots: a tap on the dot already shown goes to the next fact. */
class c(private val view: f) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) = Unit

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = view.l()
}
