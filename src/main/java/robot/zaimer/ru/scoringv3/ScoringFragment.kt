/*
 * Runs the scoring screen. It shows a pager of facts in shuffled order with wrap-around next and
 * previous buttons, a header with a name, and a seconds readout, all driven by ScoringPresenter
 * through the view callbacks. When data collection is requested, a dialog that cannot be cancelled
 * opens. Its fragment result, or onHidden, leads to onCompleted, which first tells
 * DataCollectPresenter and then ScoringPresenter.
 */
package robot.zaimer.ru.scoringv3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import datacollect.DataCollectPresenter
import datacollectui.DataCollectView
import facts.FactsPagerAdapter
import finance.robo.android.core.base.AFragment
import finance.robo.android.datacollection.ui.DataCollectDialog
import kotlinx.android.synthetic.main.fragment_scoring_v2.*
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.canceldialog.LoanCancelDialog
import moxy.presenter.InjectPresenter
import scoring.ScoringPresenter
import scoring.ScoringTabSelectedListener
import scoring.ScoringView

@Suppress("SpellCheckingInspection")
class ScoringFragment : AFragment(), ScoringView, DataCollectView {

    companion object

    /**
     * Moves the pager by one page and wraps at both ends. Nothing happens until onViewCreated has
     * set the adapter.
     */
    fun scrollPager(isPrevious: Boolean) {
        val adapter = viewPager.adapter
        if (adapter == null) return
        var nextItem = when {
            isPrevious -> viewPager.currentItem - 1
            else -> viewPager.currentItem + 1
        }
        // With 5 facts, next from page 4 gives 5, which wraps to 0. Previous from page 0 gives -1,
        // which wraps to 4.
        nextItem = when {
            nextItem >= adapter.itemCount -> 0
            nextItem < 0 -> adapter.itemCount - 1
            else -> nextItem
        }
        viewPager.setCurrentItem(nextItem, true)
    }

    override fun onNameReceived(name: String) {
        textHeader.text = getString(R.string.scoring_header, name)
    }

    override fun onTimerTick(seconds: Long) {
        timer.text = seconds.toString()
    }

    override fun onPreviousPage() {
        scrollPager(true)
    }

    override fun onDataCollectStart() {
        dataCollectPresenter.startCollecting()
    }

    @InjectPresenter
    lateinit var presenter: ScoringPresenter

    @InjectPresenter
    lateinit var dataCollectPresenter: DataCollectPresenter

    /**
     * Returning true marks the event as handled. The dialog is shown through the child manager, so
     * it belongs to this fragment.
     */
    override fun onLoanCancelClick(): Boolean {
        val dialog = LoanCancelDialog()
        dialog.show(childFragmentManager, null)
        return true
    }

    /**
     * A back press opens the same cancel dialog and reports the press as handled.
     */
    override fun onBackPressed(): Boolean? = onLoanCancelClick()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing bundle or argument counts as false. Both layouts hold the same views, so the
        // setup in onViewCreated fits either.
        val isTestScoring = arguments?.getBoolean("is_test_scoring") == true
        val layoutId = when {
            isTestScoring -> R.layout.fragment_scoring_v2
            else -> R.layout.fragment_scoring
        }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, true, R.drawable.ic_window_close)
        // The facts are shuffled again each time the view is created, so their order changes
        // between visits.
        val facts = requireContext().resources.getStringArray(R.array.facts_list)
            .asSequence()
            .shuffled()
            .toList()
        viewPager.setAdapter(FactsPagerAdapter(facts, this))
        // The empty strategy leaves the tabs without text. They only track the pager's pages.
        TabLayoutMediator(tabLayout, viewPager, TabLayoutMediator.TabConfigurationStrategy { _, _ -> }).attach()

        buttonNext.setOnClickListener {
            scrollPager(false)
        }

        buttonPrev.setOnClickListener {
            scrollPager(true)
        }

        tabLayout.addOnTabSelectedListener(ScoringTabSelectedListener(this))
        // Called last, so the pager, buttons and listeners above exist before the presenter
        // begins.
        presenter.start()
    }

    override fun onRetryRequested() {
        presenter.retry()
    }

    override fun onRefresh() {
        presenter.refresher.refresh()
    }

    override fun onStateChanged(disabled: Boolean) {
        buttonNext.isEnabled = !disabled
        buttonPrev.isEnabled = !disabled
    }

    override fun showDataCollect() {
        val dataCollectDialog: DialogFragment = DataCollectDialog()
        // The key and the bundle are not read; any result for this key just calls onCompleted. The
        // listener is bound to this fragment's lifecycle.
        childFragmentManager.setFragmentResultListener("DataCollectResultKeys.requestKey", this) { _, _ -> onCompleted() }
        // Back and outside taps cannot dismiss the dialog, so the flow moves on through the
        // fragment result or onHidden.
        dataCollectDialog.isCancelable = false
        dataCollectDialog.show(childFragmentManager, "DataCollectDialog")
    }

    /**
     * Data collection is marked finished first, and only then is the scoring presenter told that
     * the data has arrived.
     */
    override fun onCompleted() {
        dataCollectPresenter.finished()
        presenter.onDataCollected()
    }

    override fun onHidden() {
        onCompleted()
    }
}
