/*
 * Supplies the Contact payout method's part of the shared issuance screen. getContentView builds a
 * vertical list of three instruction steps, and getIssueDetails reports this method with no extra
 * data.
 */
package robot.zaimer.ru.cabinet.loans.newloan.methods.contact

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import instructions.InstructionPointsAdapter
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.methods.AbstractIssuanceFragment
import robot.zaimer.ru.dto.IssueDetailsDTO

class ContactIssueFragment : AbstractIssuanceFragment() {

    override val titleResId: Int = R.string.pay_contact_title

    override fun getContentView(): View {
        // A RecyclerView lays out no rows without a layout manager. The three string resource ids
        // become the rows in the order listed.
        return RecyclerView(fragmentContext).apply {
            layoutManager = LinearLayoutManager(fragmentContext)
            adapter = InstructionPointsAdapter(
                listOf(
                    R.string.pay_contact_point_1,
                    R.string.pay_contact_point_2,
                    R.string.pay_contact_point_3
                ),
                fragmentContext
            )
        }
    }

    /**
     * The data map is empty, so only the inherited issueMethod identifies this choice.
     */
    override fun getIssueDetails(): IssueDetailsDTO {
        return IssueDetailsDTO(
            issueMethodDTO = issueMethod,
            data = mapOf()
        )
    }
}
