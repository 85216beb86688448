package issuemethod

import android.content.Context
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.IssueDetailsDTO

/** The method's title with the account the money goes to, when the details name one: "QIWI Кошелёк, +79990000001". */
fun IssueDetailsDTO.getIssueInfoUI(context: Context): String {
    val account = listOf("card", "phone", "yad_account", "beneficiary_account").firstNotNullOfOrNull { data[it]?.takeIf(String::isNotEmpty) }
    return account?.let { context.getString(R.string.issue_info_template, issueMethodDTO.title, it) } ?: issueMethodDTO.title
}

/** How the older offer's money goes out: by an [issueMethod] (a card, with its logo) or to a [wallet]; neither when not chosen. */
data class CreditOfferDetails(val issueMethod: Method?, val wallet: Method?) {
    data class Method(val title: String, val logoRes: Int)
}
