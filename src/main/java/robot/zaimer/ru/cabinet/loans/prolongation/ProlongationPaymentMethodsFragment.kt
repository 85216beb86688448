/*
 * Fills the header of the parent payment-methods screen with the prolongation term, cost and next
 * date, and titles the screen. The values come from a ProlongationInfoDTO passed in the arguments
 * under "prolongation_info_key". The header is added to the group even when that argument is
 * missing, and then keeps its layout defaults.
 */
package robot.zaimer.ru.cabinet.loans.prolongation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.microsoft.clarity.a6.c
import robot.zaimer.ru.R
import robot.zaimer.ru.dto3.ProlongationInfoDTO
import robot.zaimer.ru.payment.PaymentMethodsFragment
import java.util.Calendar
import java.util.Date

class ProlongationPaymentMethodsFragment : PaymentMethodsFragment() {

    override fun addHeaderView(group: ViewGroup) {
        View.inflate(requireContext(), R.layout.content_prolongation_header, null).let { headerView ->
            arguments?.getParcelable<ProlongationInfoDTO>("prolongation_info_key")?.run {
                headerView.findViewById<TextView>(R.id.periodValue).text =
                        c.i(prolongTerm, requireContext())

                val costView = headerView.findViewById<TextView>(R.id.costValue)
                val cost = prolongCost
                val currency = getString(R.string.rur)
                // Whole amounts are shown without a fraction part
                costView.text = when {
                    // A cost with no fraction, such as 1500.0, goes to c.k as the Int 1500. A cost
                    // such as 1500.5 is formatted with grouping and two decimals in the default
                    // locale, for example "1,500.50" in an English locale, followed by the
                    // currency string.
                    cost % 1 == 0.0 -> c.k(cost.toInt(), currency)
                    else -> String.format("%,.2f $currency", cost)
                }

                headerView.findViewById<TextView>(R.id.nextDateValue).text =
                        c.g(prolongTerm.let { period ->
                            val currentDate = Date()
                            val calendar = Calendar.getInstance()
                            calendar.time = currentDate
                            // Adds the term in days to today, and Calendar rolls over month and
                            // year ends. For example, 30 days after January 15 gives February 14.
                            calendar.add(Calendar.DATE, period)
                            calendar.time
                        })
            }

            group.addView(headerView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so the parent's view setup comes first.
        setToolbarTitle(R.string.prolongation_title)
    }

    companion object
}
