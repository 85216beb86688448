/*
 * Hosts three FaqFragment pages, one per k category, in a ViewPager linked to tabs, with page
 * titles read from each category's l() string resource.
 */
package robot.zaimer.ru.faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.eq.k
import com.microsoft.clarity.ot.s
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_root_faq.*
import robot.zaimer.ru.R

class RootFaqFragment : AFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_root_faq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar, true)

        // Passing childFragmentManager makes the pages children of this fragment.
        val adapter =
            s(
                listOf(
                    FaqFragment.newInstance(k.GET_LOAN),
                    FaqFragment.newInstance(k.REFUND_LOAN),
                    FaqFragment.newInstance(k.OTHER)
                ),
                childFragmentManager
            )

        // The titles are listed in the same order as the pages above: GET_LOAN, REFUND_LOAN,
        // OTHER.
        val titles = listOf(
            getString(k.GET_LOAN.l()),
            getString(k.REFUND_LOAN.l()),
            getString(k.OTHER.l())
        )

        adapter.h = titles

        viewPager.adapter = adapter
        // With three pages, a limit of 3 keeps every page in memory, so switching tabs does not
        // destroy and rebuild their views.
        viewPager.offscreenPageLimit = titles.size
        tabs.setupWithViewPager(viewPager)
    }
}
