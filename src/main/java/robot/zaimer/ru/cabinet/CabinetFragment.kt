/*
 * Runs the cabinet: a three-page pager for loans, loan history and an empty profile page, with
 * CheckedButton tabs and a notification bar. Every tab change, whether from a swipe, a button or a
 * fragment result, ends in W2. W2 checks the matching button and tells the presenter what was
 * shown. The presenter calls L3, F2 and Y2 to pass results to the activity, and p3 and h2 to show
 * or hide the notification.
 */
package robot.zaimer.ru.cabinet

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.microsoft.clarity.cq.z
import com.microsoft.clarity.go.b
import com.microsoft.clarity.vm.f
import com.microsoft.clarity.xn.e
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import kotlinx.android.synthetic.main.fragment_cabinet.*
import kotlinx.android.synthetic.main.layout_cabinet_notification.notificationProgressBar
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.history.LoansHistoryFragment
import robot.zaimer.ru.cabinet.loans.root.RootLoansFragment
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.ui.CheckedButton

class CabinetFragment : AFragment(), b {

    @InjectPresenter
    lateinit var cabinetPresenter: f

    /**
     * Holds only the CheckedButton children of panel, in layout order, so a list index equals a
     * pager page index; W2 casts every entry back to CheckedButton.
     */
    private val tabButtons = ArrayList<View>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_cabinet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = com.microsoft.clarity.pager.TabsPagerAdapter(
            listOf(
                RootLoansFragment(),
                LoansHistoryFragment(),
                robot.zaimer.ru.cabinet.profile.EmptyFragment()
            ),
            childFragmentManager
        )

        viewPager.adapter = adapter
        // The page limit follows the page count, so changing the page list changes it too.
        viewPager.offscreenPageLimit = adapter.count
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = W2(position)
        })

        val pager: ViewPager = viewPager
        // Cleared because onViewCreated runs again when the view is recreated, and stale buttons
        // would shift every index.
        tabButtons.clear()
        val childCount = panel.childCount
        for (index in 0 until childCount) {
            val view = panel.getChildAt(index)
            if (view is CheckedButton) {
                tabButtons.add(view)

                // The button's index among the tab buttons, as W2 counts them.
                val tab = tabButtons.size - 1
                // Only the button for the current page starts checked; on page 0 that is the first
                // CheckedButton.
                view.isChecked = tab == pager.currentItem

                // tab is fixed for each loop pass, so each button selects its own page even though
                // tabButtons keeps growing.
                view.setOnClickListener { W2(tab) }
            }
        }

        notificationProgressBar
            .indeterminateDrawable
            .setColorFilter(
                ContextCompat.getColor(fragmentContext, R.color.color_ffffff),
                PorterDuff.Mode.SRC_IN
            )

        // The listener is removed automatically when this fragment's lifecycle is destroyed. The
        // profile's empty no-debt documents screen sends this to take a new loan on the loans tab.
        getParentFragmentManager().setFragmentResultListener(
            "emptyNoDebtDocumentsNewLoanRequest",
            this,
            { _, _ -> W2(FIRST_TAB) }
        )
    }

    /**
     * Results go to the activity's fragment manager, not to this fragment's parent, so the
     * listeners for these request keys must be registered there.
     */
    override fun L3(result: z) {
        val bundle = bundleOf("payment_result" to result)
        activity?.supportFragmentManager?.setFragmentResult("payment_request", bundle)
    }

    override fun F2(prolongation: e) {
        val bundle = bundleOf("prolongation_result" to prolongation)
        activity?.supportFragmentManager?.setFragmentResult("prolongation_request", bundle)
    }

    override fun Y2(milestone: Milestone) {
        val bundle = bundleOf("milestone_changed_result" to milestone)
        activity?.supportFragmentManager?.setFragmentResult("milestone_changed_request", bundle)
    }

    override fun P3(refresh: (() -> Unit)?) {
        super.P3(refresh)
    }

    /** Back goes to the shown tab (the only page the pager resumes), which asks its own screens first. */
    override fun onBackPressed(): Boolean? {
        // Takes the first resumed child; if none is resumed, or that child is not an e, back is
        // not handled here and false is returned.
        val tab = childFragmentManager.fragments.firstOrNull { it.isResumed } as? com.microsoft.clarity.yd.e ?: return false
        return tab.onBackPressed()
    }

    override fun W2(position: Int) {
        if (viewPager.currentItem != position) {
            // The page listener calls W2 again for the new page and does the rest there.
            viewPager.setCurrentItem(position)
            return
        }

        tabButtons.forEachIndexed { index, view ->
            (view as CheckedButton).isChecked = index == position
        }

        // Page 1 also sends p with historyLoans before u, page 2 hides the notification, and any
        // other position only updates the buttons.
        when(position) {
            FIRST_TAB -> {
                cabinetPresenter.u()
            }
            1 -> {
                cabinetPresenter.p("historyLoans")
                cabinetPresenter.u()
            }
            2 -> h2()
        }
    }

    override fun p3(messageRes: Int, isLoading: Boolean, args: String?) {
        // No notifications are shown on the third tab
        if (viewPager.currentItem != 2) {
            val message = getString(messageRes, args)
            val view = notificationView
            val onClick = { cabinetPresenter.onNotificationClick() }
            view.messageView.text = message
            view.visibility = View.VISIBLE
            // While loading, taps are removed and b.o gets false for the button and true for the
            // progress bar; otherwise it is the reverse, and taps go to onNotificationClick.
            if (!isLoading) {
                com.microsoft.clarity.vd.b.o(view.button, true)
                view.rView.setOnClickListener { onClick() }
            } else {
                view.rView.setOnClickListener(null)
                com.microsoft.clarity.vd.b.o(view.button, false)
            }
            com.microsoft.clarity.vd.b.o(view.progressBar, isLoading)
        }
    }

    override fun h2() {
        // GONE, not INVISIBLE, so the bar gives up its space; p3 makes it visible again.
        notificationView.visibility = View.GONE
    }

    companion object {
        private const val FIRST_TAB = 0
    }

    override fun onResume() {
        super.onResume()
        // presenter.r runs on every resume, not only when the screen is first shown.
        cabinetPresenter.r()
    }
}
