/*
 * Shows the active-loan screen for an application that is still in processing. onViewCreated fills
 * the fixed parts: the toolbar, the status badge text and its orange background, the amount
 * caption, the container background color, and a details link whose taps go to the injected
 * presenter. The name, the day count and the amount arrive later through W1 and B2, the overrides
 * of interface f. Both call requireView, so they must run while the view exists.
 */
package robot.zaimer.ru.cabinet.loans.inprocess

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.microsoft.clarity.cq.v
import com.microsoft.clarity.h6.e
import com.microsoft.clarity.hn.d
import com.microsoft.clarity.hn.f
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class LoanInProcessFragment : AFragment(), f {

    @InjectPresenter
    lateinit var presenter: d

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_loan_in_process, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar = toolbar)
        setToolbarTitle(R.string.cabinet_loans_active_title)
        requireView().findViewById<TextView>(R.id.textLoanStatus).setText(R.string.loans_status_in_process)
        requireView().findViewById<TextView>(R.id.textLoanStatus).setBackgroundResource(R.drawable.bg_rounded_orange)
        requireView().findViewById<TextView>(R.id.textAmountCaption).setText(R.string.loans_amount_in_process_caption)

        val layoutContainer = requireView().findViewById<ConstraintLayout>(R.id.layoutContainer)
        val theme: Resources.Theme? = context?.theme
        // Themed color lookup exists only from API 23 on
        layoutContainer.setBackgroundColor(
            if (Build.VERSION.SDK_INT >= 23) {
                resources.getColor(R.color.color_afb6b9, theme)
            } else {
                // The one-argument getColor is deprecated from API 23 but is the only form
                // available below it.
                resources.getColor(R.color.color_afb6b9)
            }
        )

        // The fragment does nothing else on this tap; the outcome is left to
        // presenter.onDetailsClick.
        requireView().findViewById<TextView>(R.id.textDetails).setOnClickListener { presenter.onDetailsClick() }

    }

    override fun W1(name: String) {
        requireView().findViewById<TextView>(R.id.textVerificationTitle).text =
            getString(R.string.loans_in_process_verification_title, name)
    }

    override fun B2(loan: v) {
        // The count is used twice. getQuantityString picks the plural form from its second
        // argument and formats its third argument into that form, so 3 selects the form for 3 and
        // inserts 3.
        val daysInt = loan.b_3.toInt()
        val daysString = resources.getQuantityString(R.plurals.plurals_days, daysInt, daysInt)
        // This is the only place the fragment changes textInfo's visibility.
        with(requireView().findViewById<TextView>(R.id.textInfo)) {
            visibility = View.VISIBLE
            text = getString(R.string.loans_in_process_info_template, daysString)
        }

        requireView().findViewById<TextView>(R.id.textAmount).text =
            loan.d.e(getString(R.string.rur))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
