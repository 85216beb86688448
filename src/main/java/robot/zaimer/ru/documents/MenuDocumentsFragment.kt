/*
 * Hosts a two-tab documents screen. It sets up the toolbar, builds a ViewPager in code inside the
 * layout's fragment container, and feeds the pager the agreements and reporting fragments through
 * s with the child fragment manager. The TabLayout is then linked to the pager and shown. Lookups
 * use the same lazily filled view cache as the other fragments, and onDestroyView clears it.
 */
package robot.zaimer.ru.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.microsoft.clarity.ot.s

import finance.robo.android.core.base.AFragment

import robot.zaimer.ru.R
import robot.zaimer.ru.documents.agreements.AgreementsFragment
import robot.zaimer.ru.documents.reporting.ReportingFragment

class MenuDocumentsFragment : AFragment() {

    val viewCache = LinkedHashMap<Int, View>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(findViewCached(R.id.toolbar) as Toolbar, true)

        val viewPager = ViewPager(obtainContext())
        (findViewCached(R.id.fragmentContainer) as FrameLayout).addView(viewPager)
        // A pager made in code has no id until it is given one here, and Android skips views
        // without an id when it saves view state.
        viewPager.id = R.id.viewPager

        // childFragmentManager ties the pages to this fragment's lifecycle. List order sets page
        // order, with agreements first.
        val fragments = listOf<AFragment>(
            AgreementsFragment(),
            ReportingFragment()
        ).let { s(it, childFragmentManager) }

        // The strings follow the same order as the fragments above.
        fragments.h = listOf(
            getString(R.string.tab_documents),
            getString(R.string.tab_reporting)
        )

        // Set before setupWithViewPager below, so the TabLayout has an adapter to build its tabs
        // from.
        viewPager.adapter = fragments

        (findViewCached(R.id.tabs) as TabLayout).setupWithViewPager(viewPager)
        (findViewCached(R.id.tabs) as TabLayout).visibility = View.VISIBLE
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /** Looks a view up in the fragment's root once and keeps it for later calls. */
    fun findViewCached(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            val root = this.view ?: return null
            cached = root.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_documents, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }
}
