/*
 * Issuance form for Yandex wallets. getIssueDetails sends the selected issue method with a single
 * detail, "yad_account", taken from the wallet field, and showDetailsErrors maps errors under that
 * same key back onto the field, so the two keys must stay equal.
 */
package robot.zaimer.ru.cabinet.loans.newloan.methods.yandex

import android.view.View
import kotlinx.android.synthetic.main.content_pay_yandex.*
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.methods.AbstractIssuanceFragment
import robot.zaimer.ru.dto.IssueDetailsDTO

class YandexIssueFragment : AbstractIssuanceFragment() {

    override val titleResId = R.string.pay_yandex_title

    override fun showDetailsErrors(details: Map<String, List<String>>) {
        // Only the "yad_account" key is handled; errors under other keys are not shown here.
        if (details.containsKey("yad_account")) {
            // Only the first message in the list is shown; an empty list would make get(0) throw.
            walletNumber
                    .setError(details["yad_account"]?.get(0))
        }
    }

    override fun getIssueDetails(): IssueDetailsDTO {

        val dto = requireIssueMethod()
        val wallet = walletNumber.text.toString()
        val map: Map<String, String> = mapOf("yad_account" to wallet)
        return IssueDetailsDTO(dto, map)
    }

    override fun getContentView(): View = View.inflate(fragmentContext, R.layout.content_pay_yandex, null)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getTitleRes(): Int {
        return titleResId
    }

}
