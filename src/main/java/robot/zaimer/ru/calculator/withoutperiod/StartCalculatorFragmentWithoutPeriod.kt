/*
 * Guest calculator screen driven by a presenter that comes from Koin, with a calculator slider
 * view and a header view. Clicks on the cabinet button, the get-money button and the competition
 * banner go to the presenter. Slider amount changes go straight to the header, so the header
 * follows the slider without a trip through the presenter. The presenter sends state back through
 * the view methods: f sets amount and period on both views, v hands over calculation data and the
 * rate table, and W3 shows or hides the banner. These methods touch the views, so they work only
 * once onViewCreated has run.
 */
package robot.zaimer.ru.calculator.withoutperiod

import android.content.ComponentCallbacks
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import calculation.CalculationData
import calculation.Percent
import com.microsoft.clarity.mo.b
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_calculator_without_period.*
import listener.OnValueChangedListener
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoin
import robot.zaimer.ru.R

open class StartCalculatorFragmentWithoutPeriod : AFragment(), b {

    /**
     * The lazy value is created along with the fragment, but Koin is asked for the presenter only
     * on first access to value.
     */
    val presenterLazy = lazy(PresenterProvider(this))
    @InjectPresenter
    lateinit var presenter: com.microsoft.clarity.mo.d

    /**
     * Moxy calls this instead of constructing the presenter itself, so the instance it injects is
     * the one resolved from Koin.
     */
    @ProvidePresenter
    fun providePresenter() = presenterLazy.value

    companion object {
        const val ZERO = 0
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_calculator_without_period, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        viewCalculator.hideMaxLimitButton()

        buttonCabinet.setOnClickListener { presenter.onCabinetClick() }

        buttonGetMoney.setText(R.string.guest_calc_get_money_button_text)
        buttonGetMoney.setOnClickListener { presenter.onGetMoneyClick() }

        viewCalculator.setOnAmountChangedListener(object : OnValueChangedListener {
            override fun onValueChanged(amount: Int) {
                viewCalcHeader.updateLoanAmount(amount)
            }
        })

        viewCompetitionBanner.setOnClickListener { presenter.onCompetitionClick() }
    }

    /**
     * The header and the slider both get the same amount and period, so their displayed values
     * start out in agreement.
     */
    override fun f(amount: Int, period: Int) {
        viewCalcHeader.updateLoanAmount(amount)
        viewCalcHeader.updateLoanTerm(period)
        viewCalculator.setAmount(amount)
        viewCalculator.setPeriod(period)
    }

    override fun v(dataForCalculation: CalculationData,
                   percents: HashMap<Pair<Int, Int>, Percent>) {
        com.microsoft.clarity.vd.b.o(layoutClContent, true)
        // The slider gets the calculation data and the header gets the rate table keyed by amount
        // and period.
        viewCalculator.setDataForCalculation(dataForCalculation)
        viewCalcHeader.setPercents(percents)
    }

    override fun W3(show: Boolean) {
        viewCompetitionBanner.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    /**
     * Builds the presenter for presenterLazy. The cast throws ClassCastException if the
     * resolved object has another type.
     */
    class PresenterProvider(private val component: ComponentCallbacks) : () -> com.microsoft.clarity.mo.d {
        override fun invoke(): com.microsoft.clarity.mo.d =
            component.getKoin()
                .get(com.microsoft.clarity.mo.d::class, null, null) as com.microsoft.clarity.mo.d

    }
}
