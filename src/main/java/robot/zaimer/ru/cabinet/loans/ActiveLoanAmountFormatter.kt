/*
 * Adapts c0.d into an Int-to-String function, passing the amount, the fragment's R.string.rur text
 * and true.
 */
package robot.zaimer.ru.cabinet.loans

import com.microsoft.clarity.h6.c0
import robot.zaimer.ru.R

class ActiveLoanAmountFormatter(
    private val fragment: ActiveLoanFragment,
) : Function1<Int, String> {
    override fun invoke(amount: Int): String =
        c0.d(amount, fragment.getString(R.string.rur), true)
}
