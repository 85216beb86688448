/*
 * Shows a payment history list, one row per entry with a type label, a date and an amount.
 * ListAdapter diffs each submitted list with the two callbacks below, matching rows by id and
 * redrawing only those whose equals result differs.
 */
package com.microsoft.clarity.gn

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.cq.m
import java.text.SimpleDateFormat
import java.util.Locale
import robot.zaimer.ru.R
import robot.zaimer.ru.dto3.PaymentHistoryDTO

/** An application's payment history: what happened, when and for how much. */
class a : ListAdapter<PaymentHistoryDTO, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<PaymentHistoryDTO>() {
    override fun areItemsTheSame(oldItem: PaymentHistoryDTO, newItem: PaymentHistoryDTO) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: PaymentHistoryDTO, newItem: PaymentHistoryDTO) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_history, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val view = holder.itemView
        val context = view.context
        view.findViewById<TextView>(R.id.textType).setText(
            when (item.type) {
                // Any type value other than the two matched here falls to the payment label.
                m.ISSUE -> R.string.payment_history_issue
                m.PROLONGATION -> R.string.payment_history_prolongation
                else -> R.string.payment_history_payment
            }
        )
        // When date or amount is null, orEmpty sets an empty string, so a recycled row never keeps
        // the previous row's text.
        view.findViewById<TextView>(R.id.textDate).text =
            item.date?.let { SimpleDateFormat("dd.MM.yyyy", Locale("ru")).format(it) }.orEmpty()
        // With the default fraction of false in c0.e, 15000.0 becomes "15 000" and 1234.5 becomes
        // "1 234,50", each followed by a space and the currency string.
        view.findViewById<TextView>(R.id.textAmount).text =
            item.amount?.let { com.microsoft.clarity.h6.c0.e(it, context.getString(R.string.rur)) }.orEmpty()
    }
}
