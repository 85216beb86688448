package issue

import android.content.Context
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.IssueDetailsDTO

/** How a loan was issued, as the loan screens name it. */
object IssueMethodNames {
    /** The issue method's title with its details (a card number, a wallet), or "unknown". */
    fun getName(details: IssueDetailsDTO?, context: Context): String =
        details?.let { listOf(it.issueMethodDTO.title, it.issueMethodDTO.subtitle).filterNot { part -> part.isNullOrBlank() }.joinToString(" ") }
            ?: context.getString(R.string.loan_detail_issue_method_unknown)
}
