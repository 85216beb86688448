/*
 * Shows the user's credit limit and rate in a fragment that a Moxy-injected presenter drives
 * through the CreditRateView callbacks. onCreateView inflates the layout into rootView and fills
 * in the static titles and image. After that, the presenter calls showCreditRate with a loaded
 * rate or showError on failure. For an active rate, showCreditRate builds the step labels for
 * CubeGradationView. Views found by id are kept in viewCache until clearSavedStates empties it.
 */
package robot.zaimer.ru.cabinet.limit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import creditrate.CreditRatePresenter
import creditrate.CreditRateView
import finance.robo.android.core.base.AFragment
import formatting.AmountFormatter
import images.ImageViews
import moxy.presenter.InjectPresenter
import model.CreditRate
import robot.zaimer.ru.R

class CreditRateFragment : AFragment(), CreditRateView {

    /**
     * Number of equal steps, and so labels and cubes, in the gradation.
     */
    private val columnCount = 5

    /**
     * Set in onCreateView, so showCreditRate and showError must only run after the view has been
     * inflated.
     */
    lateinit var rootView: View

    @InjectPresenter
    lateinit var presenter: CreditRatePresenter

    /**
     * Holds views already found by id, so repeated lookups skip findViewById until
     * clearSavedStates runs.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getProgressView(): View? = findCachedView(R.id.creditRateProgressLayout)

    override fun showCreditRate(creditRate: CreditRate) {
        // Active rates show the highest limit and the minimum percent; inactive rates show only
        // the percent. creditPercentMin is a fraction, so 0.25 is shown as 25.
        var limitIncreaseTitle =
            if (creditRate.isActive) {
                // The template gets the formatted highest limit with the rouble string, then the
                // minimum percent.
                getString(
                    R.string.limit_increase_title_template,
                    AmountFormatter.formatAmount(
                        creditRate.max_sum,
                        getString(R.string.rur)
                    ),
                    creditRate.creditPercentMin * 100
                )
            } else {
                getString(R.string.limit_increase_title, creditRate.creditPercentMin * 100)
            }

        // Only an active rate fills the values with numbers and sets up the gradation; the else
        // branch shows placeholders and the image instead.
        if (creditRate.isActive) {
            with(rootView) {
                findViewById<TextView>(R.id.value1).text =
                    AmountFormatter.formatAmount(
                        creditRate.next_sum,
                        getString(R.string.rur)
                    )
                findViewById<TextView>(R.id.value1).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_71bb3e
                    )
                )
                findViewById<TextView>(R.id.value2).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_ff8900
                    )
                )
                // rate is a fraction like creditPercentMin, so 0.3 is shown as 30.
                findViewById<TextView>(R.id.value2).text =
                    getString(
                        R.string.percent_template_fn,
                        creditRate.rate * 100
                    )

                // Splits the highest limit into columnCount equal steps, and each label is the upper
                // bound of its step. A highest limit of 100000 gives steps of 20000: 20000, 40000,
                // 60000, 80000, 100000.
                val perStepValue =
                    creditRate.max_sum / columnCount
                // One label per step, from the bottom cube upward.
                val values = ArrayList<String>()
                // Index of the step that holds the current limit
                val initialIndex =
                    Math.ceil(creditRate.next_sum.toDouble() / perStepValue).toInt() - 1
                // Index i covers the step whose upper bound is (i + 1) * perStepValue.
                for (i in 0 until columnCount) {
                    values.add(
                        if (i == initialIndex) {
                            // The step that holds the limit shows the exact limit instead of its
                            // upper bound. With a highest limit of 100000 and a limit of 50000,
                            // ceil(2.5) - 1 = 2, so the labels read 20000, 40000, 50000, 80000,
                            // 100000.
                            AmountFormatter.formatNumber(creditRate.next_sum)
                        } else {
                            AmountFormatter.formatNumber(
                                (i + 1) * perStepValue
                            )
                        }
                    )
                }

                findViewById<CubeGradationView>(R.id.gradationView1).apply {
                    labels = values
                    alignment = CubeGradationView.ALIGNMENT_LEFT
                    // Cubes up to and including this index are drawn filled.
                    selectedIndex =
                        initialIndex
                    colorTheme = CubeGradationView.COLOR_THEME_GREEN
                    // Called again because the view loads its bitmaps in its constructor, before
                    // colorTheme is set here.
                    loadCubeBitmaps()
                    // onMeasure works out the text width and height from labels, so a new layout
                    // pass is needed after the labels change.
                    requestLayout()
                }
            }
        } else {
            // With no active rate, the gradation container is hidden and the image shown from
            // onCreateView takes its place.
            with(rootView) {
                findViewById<TextView>(R.id.value1).text =
                    getString(R.string.credit_limit_not_calculated)
                findViewById<TextView>(R.id.value2).text =
                    getString(R.string.credit_limit_not_calculated)
            }
            (findCachedView(
                R.id.image
            ) as ImageView).visibility = View.VISIBLE
            (findCachedView(
                R.id.gradationViewsContainer
            ) as LinearLayout).visibility = View.GONE
        }

        // Set in both branches, after the title text was chosen above.
        rootView.findViewById<TextView>(R.id.title).text = limitIncreaseTitle
    }

    /**
     * Puts the same placeholder text as the inactive case into both values.
     */
    override fun showError() {
        with(rootView) {
            findViewById<TextView>(R.id.value1).text =
                getString(R.string.credit_limit_not_calculated)
            findViewById<TextView>(R.id.value2).text =
                getString(R.string.credit_limit_not_calculated)
        }

        // The lambda passed here asks the presenter to load the rate again.
        K3(
            getString(R.string.error_message_common),
            getString(R.string.repeat),
            { presenter.loadCreditRate() }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_credit_rate, container, false)
        with(rootView) {
            findViewById<TextView>(R.id.title1).setText(R.string.client_limit_title)
            findViewById<TextView>(R.id.title2).setText(R.string.client_rate_title)
            findViewById<ImageView>(
                R.id.image
            ).setImageResource(
                ImageViews.getImage(
                    5
                )
            )
        }
        return rootView
    }

    /**
     * Calls findCachedView here and not in onCreateView, because it reads the fragment's view,
     * which is only set once onCreateView has returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.scrollView) as NestedScrollView?)?.scrollTo(0, 0)
    }

    /**
     * Returns the cached view if present, otherwise looks it up in the fragment's view and caches
     * it. Returns null when the fragment has no view or the id is not found.
     */
    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { view ->
            viewCache[id] = view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Drops cached views so later lookups go to the current view hierarchy.
     */
    override fun clearSavedStates() {
        viewCache.clear()
    }

    companion object {

        const val INITIAL_VALUE = 0
    }
}
