/*
 * Binds a list of schedule items to rows in a RecyclerView. On each new list, the ListAdapter
 * diffs it against the old one: it matches rows by payment date and redraws a row only when its
 * item differs. Each bound row shows the date text as given and the amount next to the currency
 * string.
 */
package com.microsoft.clarity.vq

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.h6.c0
import robot.zaimer.ru.R
import robot.zaimer.ru.dto3.ScheduleItemDTO

/** The installment's schedule: one row per payment still due, its date and amount. */
class a : ListAdapter<ScheduleItemDTO, a.Holder>(object : DiffUtil.ItemCallback<ScheduleItemDTO>() {
    /**
     * Rows are keyed by payment date, so a changed amount on the same date updates that row in
     * place.
     */
    override fun areItemsTheSame(oldItem: ScheduleItemDTO, newItem: ScheduleItemDTO) = oldItem.paymentDate == newItem.paymentDate
    override fun areContentsTheSame(oldItem: ScheduleItemDTO, newItem: ScheduleItemDTO) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_installment_payment, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val payment = getItem(position)
        holder.date.text = payment.paymentDate
        holder.amount.text = c0.e(payment.paymentAmount, holder.itemView.context.getString(R.string.rur))
    }

    // Both text views are looked up once when the holder is created, so binding does no lookups.
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.textPaymentDate)
        val amount: TextView = view.findViewById(R.id.textPaymentAmount)
    }
}
