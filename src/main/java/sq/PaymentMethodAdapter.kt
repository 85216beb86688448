package sq

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

/** The ways to pay, one row each; a click selects the row unless selection is disabled. */
class PaymentMethodAdapter : com.microsoft.clarity.se.b<PaymentIssueMethodDTO>() {

    var onItemClick: ((PaymentIssueMethodDTO, Int) -> Unit)? = null

    /** While set, the rows are dimmed and clicks do nothing. */
    var selectionDisabled = false

    /** The row chosen last, -1 for none. */
    var selectedPosition = -1
        private set

    fun refreshItem(position: Int) = notifyItemChanged(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_payment_method, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.textMethodTitle).text = item.title
        view.findViewById<TextView>(R.id.textMethodSubtitle).text = item.subtitle.orEmpty()
        view.isEnabled = !selectionDisabled
        view.alpha = if (selectionDisabled) 0.5f else 1f
        view.setOnClickListener {
            val at = holder.bindingAdapterPosition
            if (selectionDisabled || at == RecyclerView.NO_POSITION) return@setOnClickListener
            selectedPosition = at
            onItemClick?.invoke(items[at], at)
        }
    }
}
