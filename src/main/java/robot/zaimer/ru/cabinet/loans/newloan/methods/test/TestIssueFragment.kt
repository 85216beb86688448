/*
 * Handles the test payout method. It shows a static layout and marks its issue details with a
 * "test" entry set to the string "true".
 */
package robot.zaimer.ru.cabinet.loans.newloan.methods.test

import android.view.View
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.methods.AbstractIssuanceFragment
import robot.zaimer.ru.dto.IssueDetailsDTO

class TestIssueFragment : AbstractIssuanceFragment() {

    override val titleResId: Int = R.string.pay_test_title

    override fun getContentView(): View {
        // Inflated with no parent, so the view comes back unattached for the base class to place.
        return View.inflate(fragmentContext, R.layout.content_pay_test, null)
    }

    override fun getIssueDetails(): IssueDetailsDTO {
        return IssueDetailsDTO(
            issueMethodDTO = issueMethod,
            data = mapOf("test" to "true")
        )
    }
}
