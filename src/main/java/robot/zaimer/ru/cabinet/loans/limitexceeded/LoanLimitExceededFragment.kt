/*
 * Shows a screen for a reached loan limit, with a header naming the user and a message holding a
 * date or a generic availability text. After onViewCreated sets up the toolbar, V1 chooses a
 * header by x0 constant, inserts the name, and fills one shared message template. Daily limits
 * always get the generic text. Monthly limits get the given date, or the same generic text when
 * the date is null.
 */
package robot.zaimer.ru.cabinet.loans.limitexceeded

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.ea.h
import com.microsoft.clarity.fq.x0
import com.microsoft.clarity.`in`.f
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import java.util.Date
import robot.zaimer.ru.R

class LoanLimitExceededFragment : AFragment(), f {

    @InjectPresenter
    lateinit var presenter: com.microsoft.clarity.`in`.LoanLimitExceededPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_loan_limit_exceeded, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar = toolbar)
        setToolbarTitle(R.string.cabinet_loans_active_title)
    }

    /**
     * Each branch calls requireView, so V1 must run while the view exists. For example,
     * MONTHLY_LOANS_LIMIT_EXCEEDED with a date gives the monthly-loans header and a message naming
     * that date as day, full month name and year.
     */
    override fun V1(name: String, type: x0, date: Date?) {
        when (type) {
            x0.DAILY_LOANS_LIMIT_EXCEEDED -> {
                requireView().findViewById<TextView>(R.id.textHeader).text =
                    getString(R.string.loans_limit_exceeded_daily_loans_header, name)
                requireView().findViewById<TextView>(R.id.textMessage).text =
                    buildDefaultMessage()
            }
            x0.MONTHLY_LOANS_LIMIT_EXCEEDED -> {
                requireView().findViewById<TextView>(R.id.textHeader).text =
                    getString(R.string.loans_limit_exceeded_monthly_loans_header, name)
                requireView().findViewById<TextView>(R.id.textMessage).text = buildDateMessage(date)
            }
            x0.DAILY_AMOUNT_LIMIT_EXCEEDED -> {
                requireView().findViewById<TextView>(R.id.textHeader).text =
                    getString(R.string.loans_limit_exceeded_daily_amount_header, name)
                requireView().findViewById<TextView>(R.id.textMessage).text = buildDefaultMessage()
            }
            x0.MONTHLY_AMOUNT_LIMIT_EXCEEDED -> {
                requireView().findViewById<TextView>(R.id.textHeader).text =
                    getString(R.string.loans_limit_exceeded_monthly_amount_header, name)
                requireView().findViewById<TextView>(R.id.textMessage).text = buildDateMessage(date)
            }
            else -> {}
        }
    }

    /**
     * Neither daily branch uses V1's date argument.
     */
    fun buildDefaultMessage(): String {
        return getString(
            R.string.loans_limit_exceeded_message_template,
            getString(R.string.when_available_default)
        )
    }

    /**
     * The date and the pattern go to h.p, whose result fills the template. With a null date the
     * result equals buildDefaultMessage.
     */
    fun buildDateMessage(date: Date?): String {
        // Without a date the generic availability text stands in its place.
        val result = date?.let { h.p(it, "dd MMMM yyyy") } ?: getString(R.string.when_available_default)
        return getString(R.string.loans_limit_exceeded_message_template, result)
    }
}
