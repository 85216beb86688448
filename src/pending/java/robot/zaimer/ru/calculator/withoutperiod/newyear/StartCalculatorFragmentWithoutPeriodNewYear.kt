package robot.zaimer.ru.calculator.withoutperiod.newyear

import android.content.ComponentCallbacks
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.microsoft.clarity.ak.v
import com.microsoft.clarity.h.h
import com.microsoft.clarity.h6.z
import com.microsoft.clarity.mo.b
import com.microsoft.clarity.nj.d
import com.microsoft.clarity.nj.g
import com.microsoft.clarity.zj.a
import com.microsoft.clarity.zl.c
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_calculator_without_period_new_year.*
import robot.zaimer.ru.R

class StartCalculatorFragmentWithoutPeriodNewYear : AFragment(), b {

    val presenterLazy = d.a(1, PresenterProvider(this))
    lateinit var presenter: com.microsoft.clarity.mo.d

    companion object {
        const val ZERO = 0
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // With as?, any other host leaves activity null, and the colour change is skipped.
        val activity = activity as? h

        if (activity != null) {
            // The toolbar and the status bar get the same holiday colour.
            val toolbarColor = com.microsoft.clarity.h0.a.b(
                activity,
                R.color.colorNewYearPrimary
            )

            activity.R2()?.m(ColorDrawable(toolbarColor))

            activity.window.apply {
                // statusBarColor takes effect only while this flag is set.
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = toolbarColor
            }
        }

        return inflater.inflate(R.layout.fragment_calculator_without_period_new_year, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureScreen(true)

        calculatorView.hideMaxLimitButton()

        buttonCabinet.setOnClickListener(com.microsoft.clarity.md.h(this, 17))

        getMoneyButton.setText(R.string.guest_calc_get_money_button_text)
        getMoneyButton.setOnClickListener(com.microsoft.clarity.n7.c(this, 25))
    }

    /**
     * This screen does nothing with W3.
     */
    override fun W3(show: Boolean) {}

    /**
     * There is no separate header here, so amount and period go only to calculatorView.
     */
    override fun f(amount: Int, period: Int) {
        calculatorView.setAmount(amount)
        calculatorView.setPeriod(period)
    }

    override fun v(dataForCalculation: com.microsoft.clarity.td.b,
                   percents: HashMap<g<Int, Int>, com.microsoft.clarity.td.c>) {
        com.microsoft.clarity.vd.b.o(сlContent, true)
        calculatorView.setDataForCalculation(dataForCalculation)
        // The percents setter recomputes the displayed sums right away.
        calculatorView.percents = percents
    }

    /**
     * The colours set in onCreateView belong to the activity and outlive this view, so they are
     * reset here. The status bar gets colorPrimaryDark, not the toolbar's colorPrimary.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val activity = activity as? h

        if (activity != null) {
            val toolbarColor = com.microsoft.clarity.h0.a.b(
                activity,
                R.color.colorPrimary
            )


            activity.R2()?.m(ColorDrawable(toolbarColor))

            activity.window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = com.microsoft.clarity.h0.a.b(
                    activity,
                    R.color.colorPrimaryDark
                )
            }
        }
    }

    /**
     * Same lookup as the non-holiday screen. The casts throw if the resolved object has another
     * type.
     */
    class PresenterProvider(private val component: ComponentCallbacks) : a<com.microsoft.clarity.mo.d> {
        override fun invoke(): com.microsoft.clarity.mo.d =
            (z.g(component).b_3 as c).c()
                .b(v.a(com.microsoft.clarity.mo.d::class.java), null, null) as com.microsoft.clarity.mo.d

    }
}
