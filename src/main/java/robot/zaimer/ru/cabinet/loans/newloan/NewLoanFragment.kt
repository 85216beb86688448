/*
 * Runs a loan calculator screen whose amount and period controls each refresh the header and pass
 * the new value on to the presenter. The presenter answers through the overridden view methods (f,
 * v, H0, A0, a0_2), which fill in the calculator, header, notices and action button. Taps on "need
 * more" and on the action button go to the presenter. So does a fragment result posted under a
 * fixed key.
 */
package robot.zaimer.ru.cabinet.loans.newloan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import calculation.CalculationData as b
import calculation.Percent as c
import com.microsoft.clarity.jn.j
import com.microsoft.clarity.jn.n
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_new_loan.*
import listener.OnValueChangedListener
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class NewLoanFragment : AFragment(), n {
    @InjectPresenter
    lateinit var presenter: j

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.fragment_new_loan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar)
        toolbar.setTitle(R.string.calculator_title)

        // The header is updated before the presenter hears of the change, so it follows the
        // calculator without waiting for a reply; the period listener below works the same way.
        layoutCalculatorView.setOnAmountChangedListener(OnValueChangedListener {
            layoutCalcHeaderView.updateLoanAmount(it)
            presenter.a(it)
        })

        layoutCalculatorView.setOnPeriodChangedListener(OnValueChangedListener {
            layoutCalcHeaderView.updateLoanTerm(it)
            presenter.b(it)
        })

        layoutCalculatorView.setOnNeedMoreClickListener { presenter.e() }

        // The listener is registered on the activity's fragment manager, so a result only arrives
        // if it is set there under this exact string. The bundle is ignored. Because `this` is the
        // lifecycle owner, the listener is delivered to only while started and is removed on
        // destroy.
        requireActivity().supportFragmentManager
            .setFragmentResultListener(
                "DataCollectResultKeys.requestKey",
                this,
                { _, _ -> presenter.d() }
            )

        buttonAction.setOnClickListener { presenter.c() }
    }

    /**
     * Sets the calculator and the header from the same two values, so the two views agree on
     * amount and period.
     */
    override fun f(amount: Int, period: Int) {
        layoutCalculatorView.setAmount(amount)
        layoutCalculatorView.setPeriod(period)

        layoutCalcHeaderView.updateLoanAmount(amount)
        layoutCalcHeaderView.updateLoanTerm(period)
    }

    /**
     * The percent table is keyed by a pair of ints and goes to the header, while the calculation
     * data goes to the calculator.
     */
    override fun v(dataForCalculation: b, percents: HashMap<Pair<Int, Int>, c>) {
        layoutCalculatorView.setDataForCalculation(dataForCalculation)
        layoutCalcHeaderView.setPercents(percents)
    }

    /**
     * Float.toString fills the placeholder, so 0.8f appears as "0.8". The value and its hint are
     * both made visible, and nothing in this class hides them again.
     */
    override fun H0(dailyPercent: Float) {
        layoutCalcHeaderView.findViewById<TextView>(R.id.dailyPercent).text = getString(
            R.string.percent_placeholder,
            dailyPercent.toString()
        )
        layoutCalcHeaderView.findViewById<TextView>(R.id.dailyPercent).visibility = View.VISIBLE
        layoutCalcHeaderView.findViewById<TextView>(R.id.dailyPercentHint).visibility = View.VISIBLE
    }

    /**
     * Title and message are written only when showing, so a hidden notice keeps its last text.
     */
    override fun A0(visible: Boolean, title: String, message: String) {
        if (visible) {
            viewNotice.title = title
            viewNotice.message = message
        }
        viewNotice.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The button text changes whatever the visibility flag is.
     */
    override fun a0_2(visible: Boolean, buttonTextId: Int) {
        viewUpgradeLimitAvailableNotice.visibility =
            if (visible) View.VISIBLE else View.GONE
        buttonAction.setText(getString(buttonTextId))
    }

    override fun getProgressView(): View = viewNewLoanProgress
}
