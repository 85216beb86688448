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

import javax.inject.Inject

import robot.zaimer.ru.R

import successsigning.SuccessSigningPresenter

import f.h_2

class SuccessSigningLoanOfferFragment : InfoFragment(), RateView {

    @Inject
    lateinit var ratePresenter: RatePresenter

    @Inject
    override lateinit var presenter: SuccessSigningPresenter

    private var rateChecked = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_info_with_tool_bar, container, false)

    override fun showRateDialog() {
        RatingDialogFragment().showDialog(childFragmentManager, "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing title argument throws IllegalStateException instead of showing an untitled
        // toolbar.
        val title =
            arguments?.getString("SuccessSigningLoanOfferFragment.toolbar_title_key")
                ?: error("call func stetToolBarTitle after insertArguments ")
        (activity as? h_2)?.apply {
            findViewById<Toolbar>(R.id.toolbar).title = title
            v3(findViewById<Toolbar>(R.id.toolbar))
            h3()?.o(true)
        }
    }

    override fun onResume() {
        super.onResume()

        // The flag lives only in this instance, so the event is registered once per fragment
        // rather than on every resume; recreation resets it.
        if (!rateChecked) {
            ratePresenter.apply {
                val ctx = getSafeContext()
                val installTime = Date(
                    ctx.packageManager.getPackageInfo(
                        ctx.packageName,
                        PackageManager.GET_INSTRUMENTATION
                    ).lastUpdateTime
                )
                eventsCounter.registerEvent()
                // Defaults to true, so the dialog shows when the preference was never stored.
                if (preferences.get("is_need_show_rate_dialog", true)) {
                    viewState.showRateDialog()
                }
            }
            rateChecked = true
        }
    }
}
