/*
 * Shows a screen with a personalised header, a fixed message and a swipeable pager of facts taken
 * from a string array in a new random order each time the view is built. The next and previous
 * buttons, plus the callback l(), move the pager one page with wraparound at both ends. The
 * Moxy-injected presenter has t() called once the views are ready, and the header is filled in
 * later through A(name). Back press opens a cancel dialog instead of leaving, and the presenter's
 * r() is called when the view is destroyed.
 */
package robot.zaimer.ru.cardscoring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.tabs.TabLayoutMediator
import com.microsoft.clarity.ht.a
import com.microsoft.clarity.oo.c
import com.microsoft.clarity.oo.d
import com.microsoft.clarity.oo.f
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import kotlinx.android.synthetic.main.fragment_scoring_v2.*
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.canceldialog.LoanCancelDialog

class CardScoringFragment : AFragment(), f {

    companion object {
        /**
         * Index of the first page, used as the wrap target when moving forward past the last page
         * and as the lower bound when moving back.
         */
        const val defaultPosition = 0
    }

    // presenter

    @InjectPresenter
    lateinit var presenter: d

    fun releasePresenter() {
        // Runs from onDestroyView, so it happens each time the view is torn down, not only when
        // the fragment itself is destroyed.
        presenter.r()
    }

    // view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // header
        toolbar.setTitle(R.string.cards_scoring_title)
        setupToolbar(toolbar, true, R.drawable.ic_window_close)

        textMessage.setText(R.string.cards_scoring_message)

        setupFactsPager()
        setupScrollButtons()

        // Called last, so the pager and buttons already exist when the presenter starts driving
        // the view.
        presenter.t()
    }

    override fun A(name: String) {
        // The name is inserted into the scoring_header format string, so the header stays empty
        // until this callback arrives.
        textHeader.text = getString(R.string.scoring_header, name)
    }

    // scroll

    // wraps around at both ends of the pager
    fun scrollToPage(back: Boolean) {
        // If no adapter is set yet, the call does nothing.
        val adapter = viewPager.adapter
        if (adapter != null) {
            val itemsCount = adapter.itemCount
            var current = viewPager.currentItem
            current += if (back) -1 else 1
            // With 5 pages, moving forward from page 4 gives 5, which wraps to 0; moving back from
            // page 0 gives -1, which wraps to 4.
            if (current >= itemsCount) {
                current = defaultPosition
            } else if (current < defaultPosition) {
                current = itemsCount - 1
            }
            viewPager.setCurrentItem(current, true)
        }
    }

    // facts

    private fun setupFactsPager() {
        // pages
        val facts = requireContext().resources.getStringArray(R.array.facts_list)
        // Shuffling happens on every onViewCreated, so the facts come in a new order after each
        // view recreation.
        val pages = facts.asSequence().shuffled().toList()

        // pager
        viewPager.adapter = a(pages, this)

        // tab
        TabLayoutMediator(tabLayout, viewPager) { _, _ -> }.attach()
    }

    private fun setupScrollButtons() {
        buttonNext.setOnClickListener {
            scrollToPage(false)
        }
        buttonPrev.setOnClickListener {
            scrollToPage(true)
        }

        // The listener gets the fragment itself, so it can reach back into this view.
        tabLayout.addOnTabSelectedListener(c(this))
    }

    override fun l() {
        // Moves one page forward, with the same wraparound as the Next button.
        scrollToPage(false)
    }

    override fun showCancelDialog(): Boolean? {
        val dialog = LoanCancelDialog()
        dialog.arguments = bundleOf("key_show_new_loan_button" to false)
        // No listener is set, so the fragment gets no callback from the dialog's choice.
        dialog.listener = null
        dialog.showDialog(childFragmentManager, null)

        // Always returns true after showing the dialog, and onBackPressed passes this value back
        // to the base fragment.
        return true
    }

    override fun onBackPressed(): Boolean? = showCancelDialog()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_scoring_v2, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        releasePresenter()
    }
}
