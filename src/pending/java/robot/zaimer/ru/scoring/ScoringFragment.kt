/*
 * Hosts the scoring screen and picks one of two layouts from the "is_test_scoring" argument. Only
 * in the test variant does it fill the pager with shuffled fact strings, link the pager to the tab
 * strip, wire the previous and next buttons and a tab listener, and call presenter.t(). The
 * presenter then pushes the header name, the countdown seconds and page advances back through A, R
 * and l. A back press is always consumed and shows a cancel dialog.
 */
package robot.zaimer.ru.scoring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.google.android.material.tabs.TabLayoutMediator
import com.microsoft.clarity.gt.e
import com.microsoft.clarity.gt.f
import com.microsoft.clarity.gt.i
import com.microsoft.clarity.ht.a

import finance.robo.android.core.base.AFragment

import kotlinx.android.synthetic.main.fragment_scoring_v2.*

import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.canceldialog.LoanCancelDialog

class ScoringFragment : AFragment(), i {
    lateinit var presenter: f

    companion object {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutID = if (arguments?.getBoolean("is_test_scoring") == true) {
            R.layout.fragment_scoring_v2
        } else {
            R.layout.fragment_scoring
        }
        return inflater.inflate(layoutID, container, false)
    }

    /**
     * next=true steps back one page and false steps forward, wrapping at both ends. With 3 pages,
     * false from page 2 gives 3, which becomes 0, and true from page 0 gives -1, which becomes 2.
     * Without an adapter, nothing happens.
     */
    fun scrollPage(next: Boolean) {
        (viewPager.adapter)?.let { adapter ->
            val currentItem = (if (next) {
                viewPager.currentItem - 1
            } else {
                viewPager.currentItem + 1
            }).let {
                if (it >= adapter.itemCount) {
                    0
                } else if (it < 0) {
                    adapter.itemCount - 1
                } else
                    it
            }

            viewPager.setCurrentItem(currentItem, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.init(true, R.drawable.ic_window_close)

        if (arguments?.getBoolean("is_test_scoring") == true) {
            val facts = requireContext().resources.getStringArray(R.array.facts_list)
                .asSequence()
                .shuffled()
                .toList()

            viewPager.adapter = a(facts, this)

            // The empty configuration callback adds one untitled tab per page.
            TabLayoutMediator(tabLayout, viewPager, { tab, i ->
            }).attach()

            buttonNext.setOnClickListener {
                scrollPage(false)
            }

            buttonPrev.setOnClickListener {
                scrollPage(true)
            }

            tabLayout.addOnTabSelectedListener(e(this))
            presenter.t()
        }
    }

    override fun A(name: String) {
        textHeader.text = getString(R.string.scoring_header, name)
    }

    override fun R(seconds: Long) {
        timer.text = seconds.toString()
    }

    override fun l() {
        // Presenter-driven advance uses the same forward, wrapping step as the Next button.
        scrollPage(false)
    }

    override fun onBackPressed(): Boolean {
        val dialog = LoanCancelDialog()
        dialog.arguments = bundleOf("key_show_new_loan_button" to false)
        dialog.listener = null
        dialog.show(childFragmentManager, null)
        // Returning true marks the back press as handled, so leaving this screen goes through the
        // dialog.
        return true
    }

}
