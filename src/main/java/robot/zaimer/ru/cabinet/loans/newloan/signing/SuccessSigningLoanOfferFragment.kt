/*
 * Shows the info screen that follows a signed loan offer, titles its toolbar from the fragment
 * arguments, and on the first resume may ask the user to rate the app. The title must be stored
 * under TOOLBAR_TITLE_KEY before the view is created, or onViewCreated throws. On that first
 * resume the rate check counts an event, then shows the dialog through the view state only if the
 * stored flag allows it and the app was updated at least a day ago.
 */
package robot.zaimer.ru.cabinet.loans.newloan.signing

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import finance.robo.android.core.ui.fragments.info.InfoFragment
import finance.robo.android.rateapp.ui.RatingDialogFragment

import rating.RatePresenter
import rating.RateView

import java.util.Date

import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

import successsigning.SuccessSigningPresenter

import androidx.appcompat.app.AppCompatActivity as h_2

class SuccessSigningLoanOfferFragment : InfoFragment<SuccessSigningPresenter>(), RateView, successsigning.SuccessSigningView {

    @InjectPresenter
    lateinit var ratePresenter: RatePresenter

    @InjectPresenter
    lateinit var presenter: SuccessSigningPresenter

    /**
     * Hands InfoFragment the instance Moxy injected instead of building a new one.
     */
    override fun createPresenter(): SuccessSigningPresenter = presenter

    /**
     * Not saved in state, so a recreated fragment runs the rate check again.
     */
    private var rateChecked = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_info_with_tool_bar, container, false)

    override fun showRateDialog() {
        RatingDialogFragment().show(childFragmentManager, "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key literal equals TOOLBAR_TITLE_KEY; a missing title throws IllegalStateException.
        val title =
            arguments?.getString("SuccessSigningLoanOfferFragment.toolbar_title_key")
                ?: error("call func stetToolBarTitle after insertArguments ")
        (activity as? h_2)?.apply {
            // Skipped entirely when the host activity is not an AppCompatActivity.
            view.findViewById<Toolbar>(R.id.toolbar).title = title
            setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onResume() {
        super.onResume()

        if (!rateChecked) {
            ratePresenter.apply {
                val ctx = getSafeContext()
                // lastUpdateTime also covers a first install, so a fresh install waits a day as
                // well.
                val installTime = Date(
                    ctx.packageManager.getPackageInfo(
                        ctx.packageName,
                        PackageManager.GET_INSTRUMENTATION
                    ).lastUpdateTime
                )
                // Counted before the check, so the event registers even when no dialog follows.
                eventsCounter.registerEvent()
                // Defaults to true, so the dialog shows when the preference was never stored; an
                // app installed or updated less than a day ago is not asked yet.
                if (preferences.get("is_need_show_rate_dialog", true) && Date().time - installTime.time >= DAY_MS) {
                    viewState.showRateDialog()
                }
            }
            rateChecked = true
        }
    }

    companion object {
        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, kept as Long to compare with Date times.
         */
        private const val DAY_MS = 24 * 60 * 60 * 1000L
        const val TOOLBAR_TITLE_KEY = "SuccessSigningLoanOfferFragment.toolbar_title_key"
    }
}
