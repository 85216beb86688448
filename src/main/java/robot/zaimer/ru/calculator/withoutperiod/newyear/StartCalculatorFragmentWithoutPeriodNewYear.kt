/*
 * New-year calculator screen that paints the action bar and status bar in the new-year color while
 * its view exists, and restores the regular colors when the view is destroyed. The presenter is
 * wired as in the plain calculator fragment: Moxy receives the instance resolved from Koin through
 * presenterLazy. Amount, period, calculation data and the rate table all go to a single calculator
 * view, which computes and shows the sums itself. There is no separate header, and W3 does
 * nothing, so no banner is toggled here.
 */
package robot.zaimer.ru.calculator.withoutperiod.newyear

import android.content.ComponentCallbacks
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity as h
import androidx.core.content.ContextCompat
import calculation.CalculationData
import calculation.Percent
import com.microsoft.clarity.mo.b
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_calculator_without_period_new_year.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoin
import robot.zaimer.ru.R

class StartCalculatorFragmentWithoutPeriodNewYear : AFragment(), b {

    val presenterLazy = lazy(PresenterProvider(this))
    @InjectPresenter
    lateinit var presenter: com.microsoft.clarity.mo.d

    @ProvidePresenter
    fun providePresenter() = presenterLazy.value

    companion object {
        const val ZERO = 0
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // With as?, a host that is not an AppCompatActivity, or no host at all, gives null and the
        // recolor is skipped.
        val activity = activity as? h

        if (activity != null) {
            val toolbarColor = ContextCompat.getColor(
                activity,
                R.color.colorNewYearPrimary
            )

            activity.supportActionBar?.setBackgroundDrawable(ColorDrawable(toolbarColor))

            activity.window.apply {
                // statusBarColor takes effect only when the window draws the system bar
                // backgrounds, so the flag is added first. Here the status bar uses the same color
                // as the toolbar.
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = toolbarColor
            }
        }

        return inflater.inflate(R.layout.fragment_calculator_without_period_new_year, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        calculatorView.hideMaxLimitButton()

        buttonCabinet.setOnClickListener { presenter.onCabinetClick() }

        getMoneyButton.setText(R.string.guest_calc_get_money_button_text)
        getMoneyButton.setOnClickListener { presenter.onGetMoneyClick() }
    }

    override fun W3(show: Boolean) {}

    /**
     * Only the single calculator view is updated, because this layout has no header to keep in
     * step.
     */
    override fun f(amount: Int, period: Int) {
        calculatorView.setAmount(amount)
        calculatorView.setPeriod(period)
    }

    override fun v(dataForCalculation: CalculationData,
                   percents: HashMap<Pair<Int, Int>, Percent>) {
        com.microsoft.clarity.vd.b.o(сlContent, true)
        calculatorView.setDataForCalculation(dataForCalculation)
        // Assigning percents runs updateSums right away, so the totals reflect the new table at
        // the current slider position.
        calculatorView.percents = percents
    }

    /**
     * Undoes the recolor from onCreateView. The action bar gets colorPrimary and the status bar
     * colorPrimaryDark, where the new-year look used one color for both. This runs on every view
     * destruction, including when the fragment goes to the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val activity = activity as? h

        if (activity != null) {
            val toolbarColor = ContextCompat.getColor(
                activity,
                R.color.colorPrimary
            )


            activity.supportActionBar?.setBackgroundDrawable(ColorDrawable(toolbarColor))

            activity.window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = ContextCompat.getColor(
                    activity,
                    R.color.colorPrimaryDark
                )
            }
        }
    }

    /**
     * Same lookup as the non-holiday screen. The cast throws if the resolved object has another
     * type.
     */
    class PresenterProvider(private val component: ComponentCallbacks) : () -> com.microsoft.clarity.mo.d {
        override fun invoke(): com.microsoft.clarity.mo.d =
            component.getKoin()
                .get(com.microsoft.clarity.mo.d::class, null, null) as com.microsoft.clarity.mo.d

    }
}
