/*
 * A RecyclerView adapter for a list of b0 entries: r swaps in a whole new list, and each bound row
 * writes the entry's a through AmountFormatter.formatDate and its b through
 * AmountFormatter.formatMoney.
 */
package com.microsoft.clarity.mn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.cq.b0
import formatting.AmountFormatter
import robot.zaimer.ru.R

/** The payment schedule: one row per payment, its date and amount. */
class a0 : RecyclerView.Adapter<a0.Holder>() {
    private var items: List<b0> = emptyList()

    /** Shows [schedule]. */
    fun r(schedule: List<b0>) {
        items = schedule
        // The list is replaced as a whole with no per-item diff, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_installment_payment, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val payment = items[position]
        holder.date.text = AmountFormatter.formatDate(payment.a)
        holder.amount.text = AmountFormatter.formatMoney(payment.b, holder.itemView.context.getString(R.string.rur))
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.textPaymentDate)
        val amount: TextView = view.findViewById(R.id.textPaymentAmount)
    }
}
