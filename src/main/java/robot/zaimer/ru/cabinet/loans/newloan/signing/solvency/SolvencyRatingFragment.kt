/*
 * Displays a solvency rating for one loan. The presenter is built with the loan id taken from the
 * arguments. When the view is created, the fragment starts a request through the presenter that
 * loads the rating and hands it to onRatingLoaded. showSolvencyRating, reached through the view
 * interface, fills the text fields, maps the bankrupt status and re-enables the send button, whose
 * click asks the presenter to request a rating.
 */
package robot.zaimer.ru.cabinet.loans.newloan.signing.solvency

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_solvency_rating.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import sm.SolvencyRatingPresenter
import sm.SolvencyRatingView
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.SolvencyRatingDTO

class SolvencyRatingFragment : AFragment(), SolvencyRatingView {

    @InjectPresenter
    lateinit var presenter: SolvencyRatingPresenter

    @ProvidePresenter
    fun providePresenter() = SolvencyRatingPresenter(arguments?.getLong("loan_id"))


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_solvency_rating, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setTitle(R.string.solvency_rating_text)
        initToolbar(toolbar, true)

        sendButton.setOnClickListener { presenter.requestRating() }

        // Nothing loads unless the presenter holds a loan id; the block does the loading and the
        // callback passes the rating back to the presenter.
        presenter.loanId?.let { presenter.launchRequest(block = { presenter.loadRating(it) }, callback = { rating -> presenter.onRatingLoaded(rating) }) }
    }

    override fun showSolvencyRating(solvencyRating: SolvencyRatingDTO) {
        // The button is enabled again each time a rating arrives.
        sendButton.isEnabled = true

        //PERSONAL DATA
        outstanding.setText(solvencyRating.outstanding)
        hasMonthlyPayments.setText(solvencyRating.hasMonthlyPayments)
        monthPayments.setText(solvencyRating.monthPayments)
        incomeSource.setText(solvencyRating.incomeSource)

        // The three known codes become localized strings; any other value is shown exactly as
        // received.
        when (solvencyRating.bankruptStatus) {
            "FOUND" ->  bankruptStatus.setText(R.string.bankrupt_status_found)
            "NOT_FOUND" -> bankruptStatus.setText(R.string.bankrupt_status_not_found)
            "NOT_CHECKED" -> bankruptStatus.setText(R.string.bankrupt_status_not_checked)
            else -> bankruptStatus.setText(solvencyRating.bankruptStatus)
        }
    }

    companion object
}
