/*
 * Base for payment-method list screens that shows PaymentIssueMethodDTO rows through one adapter
 * instance, whose two lambdas, set in init, forward row actions to the Moxy presenter. Loading
 * calls presenter.t(true), and expand toggles rewrite the presenter's p list.
 */
package robot.zaimer.ru.cabinet.loans.newloan.methods

import com.microsoft.clarity.pn.a
import com.microsoft.clarity.pn.e
import com.microsoft.clarity.pn.h
import finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

abstract class AMethodsFragment<VIEW : h, PRESENTER : a<VIEW>> : ABaseRecyclerViewFragment<e, PaymentIssueMethodDTO>(),
    h {
    abstract val presenter: PRESENTER

    private val callbacks: e = e()

    override val layoutResId: Int = R.layout.fragment_methods

    final override fun V3() {
        u(R.string.error_something_went_wrong)
    }

    final override fun loadData() {
        presenter.t(true)
    }

    /**
     * Returns the same instance each time, so the lambdas wired in init stay attached.
     */
    final override fun createAdapter(): e {
        return callbacks
    }

    init {
        callbacks.h = { methodName: com.microsoft.clarity.bq.e, value: String ->
            presenter.u(methodName, value)
            Unit
        }
        // Toggles the expanded state of the method with the given name
        callbacks.i = { name: com.microsoft.clarity.bq.e, expand: Boolean ->
            with(presenter) {
                // Rows are matched by paymentMethodName, so each row with that name gets the new
                // isExpanded value; e.g. expand = true for CARD copies only CARD rows and keeps
                // the rest unchanged.
                p = s().map {
                    if (it.paymentMethodName == name) {
                        it.copy(isExpanded = expand)
                    } else {
                        it
                    }
                }
            }
            Unit
        }
    }
}
