/*
 * A RecyclerView ListAdapter that shows each invited friend in an item_company_info row. The name
 * goes in textTitle, and textValue gets one of two strings, chosen by loanTaken, with the phone
 * filled in. The Same callback lets submitList work out the changes: rows match by phone and are
 * redrawn only when some field differs.
 */
package com.microsoft.clarity.yq

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R

/** The invited friends: name, phone and whether the friend has taken a loan. */
class l : ListAdapter<a, l.Holder>(Same) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_company_info, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val friend = getItem(position)
        holder.title.text = friend.name
        // The phone is the format argument of either string. For example, a friend with loanTaken
        // true gets invite_friend_loan_taken filled with that phone.
        holder.value.text = holder.itemView.context.getString(
            if (friend.loanTaken) R.string.invite_friend_loan_taken else R.string.invite_friend_no_loan, friend.phone
        )
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.textTitle)
        val value: TextView = view.findViewById(R.id.textValue)
    }

    private object Same : DiffUtil.ItemCallback<a>() {
        /**
         * Two entries with the same phone count as the same row, so a changed name or loanTaken
         * redraws that row in place instead of removing it and inserting a new one.
         */
        override fun areItemsTheSame(oldItem: a, newItem: a) = oldItem.phone == newItem.phone
        override fun areContentsTheSame(oldItem: a, newItem: a) = oldItem == newItem
    }
}
