package robot.zaimer.ru.calculator.withoutperiod

import android.content.ComponentCallbacks
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.ak.v
import com.microsoft.clarity.h6.z
import com.microsoft.clarity.mo.b
import com.microsoft.clarity.n7.x
import com.microsoft.clarity.nj.d
import com.microsoft.clarity.nj.g
import com.microsoft.clarity.ud.p
import com.microsoft.clarity.zj.a
import com.microsoft.clarity.zl.c
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_calculator_without_period.*
import robot.zaimer.ru.R

open class StartCalculatorFragmentWithoutPeriod : AFragment(), b {

    val presenterLazy = d.a(1, PresenterProvider(this))
    lateinit var presenter: com.microsoft.clarity.mo.d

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
        configureScreen(true)

        viewCalculator.hideMaxLimitButton()

        buttonCabinet.setOnClickListener(com.microsoft.clarity.n7.c(this, 24))

        buttonGetMoney.setText(R.string.guest_calc_get_money_button_text)
        buttonGetMoney.setOnClickListener(x(this, 29))

        // Keeps the header amount in step with the calculator while it changes. In this class the
        // header term changes only through f.
        viewCalculator.setOnAmountChangedListener(object : p {
            override fun a(amount: Int) {
                viewCalcHeader.updateLoanAmount(amount)
            }
        })

        viewCompetitionBanner.setOnClickListener(com.microsoft.clarity.n7.k(this, 27))
    }

    /**
     * Header and calculator both get the values, so after f they show the same amount and period.
     */
    override fun f(amount: Int, period: Int) {
        viewCalcHeader.updateLoanAmount(amount)
        viewCalcHeader.updateLoanTerm(period)
        viewCalculator.setAmount(amount)
        viewCalculator.setPeriod(period)
    }

    override fun v(dataForCalculation: com.microsoft.clarity.td.b,
                   percents: HashMap<g<Int, Int>, com.microsoft.clarity.td.c>) {
        com.microsoft.clarity.vd.b.o(layoutClContent, true)
        // Data goes to the calculator and percents to the header. Each view is updated separately.
        viewCalculator.setDataForCalculation(dataForCalculation)
        viewCalcHeader.setPercents(percents)
    }

    /**
     * GONE rather than INVISIBLE, so a hidden banner takes no layout space.
     */
    override fun W3(show: Boolean) {
        viewCompetitionBanner.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    /**
     * Builds the presenter for presenterLazy. Either cast throws ClassCastException if the
     * resolved object has another type.
     */
    class PresenterProvider(private val component: ComponentCallbacks) : a<com.microsoft.clarity.mo.d> {
        override fun invoke(): com.microsoft.clarity.mo.d =
            (z.g(component).b_3 as c).c()
                .b(v.a(com.microsoft.clarity.mo.d::class.java), null, null) as com.microsoft.clarity.mo.d

    }
}
