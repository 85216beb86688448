package issuemethods

import finance.robo.android.core.ui.list.IRecyclerViewItem
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

/** A way to receive the money: the [method], whether it can be chosen now and the word on it ([text]). */
data class IssueMethodItem(val method: PaymentIssueMethodDTO, val isAvailable: Boolean, val text: String?) : IRecyclerViewItem

/** A tap on a method. */
fun interface MethodClickListener {
    fun onClick(item: IssueMethodItem)
}

/** A tap on a method's info sign. */
fun interface MethodInfoListener {
    fun onClick(item: IssueMethodItem)
}
