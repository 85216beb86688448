/*
 * Issuance form for Qiwi. It builds IssueDetailsDTO from the issue method given by
 * requireIssueMethod() and a details map with one key, "phone", filled from the phone field; the
 * presenter can prefill that field through setPhone.
 */
package robot.zaimer.ru.cabinet.loans.newloan.methods.qiwi

import android.view.View
import kotlinx.android.synthetic.main.content_pay_qiwi.*
import qiwiissue.QiwiIssueView
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.methods.AbstractIssuanceFragment
import robot.zaimer.ru.dto.IssueDetailsDTO

class QiwiIssueFragment : AbstractIssuanceFragment(), QiwiIssueView {

    override val titleResId = R.string.pay_qiwi_title

    override fun getIssueDetails(): IssueDetailsDTO {

        val dto = requireIssueMethod()
        // The field text is taken as shown, so the "+" added by setPhone is part of the sent value
        // unless the user removes it.
        val phone = phoneNumber.text.toString()
        val map: Map<String, String> = mapOf("phone" to phone)
        return IssueDetailsDTO(dto, map)
    }

    override fun setPhone(phone: String) {
        // The safe call skips the update when the synthetic view is null.
        phoneNumber?.setText("+$phone")
    }

    override fun getContentView(): View {
        return View.inflate(fragmentContext, R.layout.content_pay_qiwi, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getTitleRes(): Int {
        return titleResId
    }
}
