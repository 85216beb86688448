/*
 * Shows a scoring-error screen whose buttons hand their actions to a Moxy presenter. The layout is
 * inflated with an image set on it, then one boolean argument decides whether the cancel button is
 * visible, and the same value is passed on when routing to the loans list.
 */
package robot.zaimer.ru.ui.infofragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import extensions.setVisible
import finance.robo.android.core.base.AFragment
import images.ImageViews
import injection.Injectable
import moxy.presenter.InjectPresenter
import kotlinx.android.synthetic.main.fragment_info_scoring_error.*
import robot.zaimer.ru.R
import scoringerror.ScoringErrorPresenter

class InfoFragmentScoringError :
        AFragment(),
        Injectable {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    @InjectPresenter
    lateinit var presenter: ScoringErrorPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_info_scoring_error, container, false).apply {
                ImageViews.setImage(findViewById<ImageView>(R.id.image), 1)
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing arguments bundle or a missing key both give false, so the cancel button stays
        // hidden.
        val isLoan = arguments?.getBoolean("args_show_cancel_loan_btn") ?: false

        buttonCancelLoan
                .setVisible(isLoan)

        buttonCancelLoan.setOnClickListener { presenter.cancelLoanAdditional() }
        // The flag read above goes to the presenter unchanged, captured once when the view is
        // created.
        buttonRouteToCabinet.setOnClickListener { presenter.goToLoansList(isLoan) }
        setupToolbar(toolbar, true)
    }
}
