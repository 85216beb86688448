package robot.zaimer.ru.cabinet.loans.newloan.methods.bank

import android.view.View
import kotlinx.android.synthetic.main.content_pay_bank.*
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.methods.AbstractIssuanceFragment
import robot.zaimer.ru.dto.IssueDetailsDTO

class BankIssueFragment : AbstractIssuanceFragment() {
    override val titleResId = R.string.pay_bank_title

    /**
     * Inflates a new view on every call; the base class adds the one it gets in onViewCreated.
     */
    override fun getContentView(): View = View.inflate(fragmentContext, R.layout.content_pay_bank, null)

    /**
     * Each call takes the current text of the four fields, so it works only while the view exists.
     */
    override fun getIssueDetails(): IssueDetailsDTO =
        IssueDetailsDTO(
                issueMethod,
                mapOf("bik" to bik.text.toString(),
                        "bank_name" to bankName.text.toString(),
                        "ls" to ls.text.toString(),
                        "beneficiary_account" to beneficiaryAccount.text.toString())
        )
}
