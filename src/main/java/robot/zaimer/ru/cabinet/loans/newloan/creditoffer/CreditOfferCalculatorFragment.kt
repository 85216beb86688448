/*
 * Shows a loan calculator under a header that mirrors the chosen amount and term. The
 * Moxy-injected presenter fills both views through setCalculationData and setAmountAndPeriod.
 * Amount and period changes made in the calculator are forwarded to the header by listeners. The
 * get-money button sends the calculator's current result to the presenter. Every view lookup goes
 * through a per-view cache that is emptied when the view hierarchy is destroyed, so the lookups
 * only work between onViewCreated and onDestroyView.
 */
package robot.zaimer.ru.cabinet.loans.newloan.creditoffer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import offer.CreditOfferCalculatorPresenter
import offer.CreditOfferCalculatorView
import finance.robo.android.calculator.ui.CalcHeaderView
import finance.robo.android.calculator.ui.CalculatorView
import finance.robo.android.core.base.AFragment
import calculation.CalculationData
import calculation.Percent
import listener.OnValueChangedListener
import viewext.setVisible
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.canceldialog.LoanCancelDialog

internal class CreditOfferCalculatorFragment : AFragment(), CreditOfferCalculatorView {

    @InjectPresenter
    internal lateinit var presenter: CreditOfferCalculatorPresenter

    companion object Constants{
        const val ZERO = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts this fragment into options-menu callbacks from its host.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_credit_offer_calculator, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The `as` casts to non-null types throw if findViewCached returns null, so the layout
        // must contain every id used in this class.
        val toolbar = findViewCached(R.id.toolbar) as Toolbar
        setupToolbar(toolbar, true)

        (findViewCached(R.id.calculatorView) as CalculatorView)
            .setOnAmountChangedListener(object : OnValueChangedListener {
                // Each amount change in the calculator is copied straight to the header, so the
                // header tracks the slider without going through the presenter.
                override fun onValueChanged(amount: Int) {
                    (findViewCached(R.id.creditOfferCalcHeaderView) as CalcHeaderView).updateLoanAmount(
                        amount
                    )
                }
            })

        (findViewCached(R.id.calculatorView) as CalculatorView)
            .setOnPeriodChangedListener(object : OnValueChangedListener {
                override fun onValueChanged(period: Int) {
                    (findViewCached(R.id.creditOfferCalcHeaderView) as CalcHeaderView).updateLoanTerm(
                        period
                    )
                }
            })

        (findViewCached(R.id.getMoneyButton) as Button).setOnClickListener {
            // getResult() is read twice, once for each component, so each value is taken from the
            // calculator's state at click time.
            presenter.onGetMoneyClick(
                (findViewCached(R.id.calculatorView) as CalculatorView).getResult().a,
                (findViewCached(R.id.calculatorView) as CalculatorView).getResult().b
            )
        }

        (findViewCached(R.id.enterPromoCodeButton) as TextView).setOnClickListener { }
    }

    /**
     * The calculator gets only the calculation data. The percent map, keyed by an Int pair, goes
     * only to the header.
     */
    override fun setCalculationData(
        dataForCalculation: CalculationData, percents: HashMap<Pair<Int,
        Int>, Percent>
    ) {
        (findViewCached(R.id.calculatorView) as CalculatorView).setDataForCalculation(dataForCalculation)
        (findViewCached(R.id.creditOfferCalcHeaderView) as CalcHeaderView).setPercents(percents)
    }

    /**
     * Pushes the same amount and period into both the calculator and the header, so the two show
     * matching values after the presenter sets them.
     */
    override fun setAmountAndPeriod(amount: Int, period: Int) {
        (findViewCached(R.id.calculatorView) as CalculatorView).setAmount(amount)
        (findViewCached(R.id.calculatorView) as CalculatorView).setPeriod(period)
        (findViewCached(R.id.creditOfferCalcHeaderView) as CalcHeaderView).updateLoanAmount(amount)
        (findViewCached(R.id.creditOfferCalcHeaderView) as CalcHeaderView).updateLoanTerm(period)
    }

    /**
     * The flag controls the promo button's visibility through setVisible, not its enabled state.
     */
    override fun setPromoCodeButtonEnabled(enabled: Boolean) {
        (findViewCached(R.id.enterPromoCodeButton) as TextView).setVisible(enabled)
    }

    /**
     * Back shows the cancel dialog with the new-loan button turned off and no listener attached.
     * Returning true consumes the event, so back never pops this screen directly.
     */
    override fun onBackPressed(): Boolean {
        val dialog = LoanCancelDialog()
        dialog.arguments = bundleOf("key_show_new_loan_button" to false)
        dialog.listener = null
        dialog.showDialog(childFragmentManager, null)
        return true
    }

    // ------- BEGIN: BASE AFragment ----
    override fun getProgressView(): View? = findViewCached(R.id.progressLayout)
    // ------- END: BASE AFragment ------

    // ----- BEGIN: VIEW CACHE ----------
    val viewCache = mutableMapOf<Int, View>()

    override fun clearSavedStates() {
        // Drops the cached views, which belong to the destroyed hierarchy. Keeping them would hand
        // stale views to a recreated layout.
        viewCache.clear()
    }

    /**
     * Returns the cached view for the id, or looks it up in the current view and caches it. It
     * returns null without caching when the fragment has no view or the id is not found, so a
     * later call retries the lookup.
     */
    fun findViewCached(@IdRes viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = this.view?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }
    // ----- END: VIEW CACHE ------------

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cache after the view is destroyed, so the next onViewCreated starts fresh.
        clearSavedStates()
    }

}
