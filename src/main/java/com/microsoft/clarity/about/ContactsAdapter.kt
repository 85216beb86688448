/*
 * Lists company info items, one inflated row per item showing its title and value, diffed by full
 * equality.
 */
package com.microsoft.clarity.about

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.companyinfo.CompanyInfo
import robot.zaimer.ru.R

/** The company's contacts, a title and a value each. */
open class ContactsAdapter : ListAdapter<CompanyInfo.Item, ContactsAdapter.Holder>(Same) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_company_info, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = getItem(position).title
        holder.value.text = getItem(position).value
    }

    /**
     * Looks up its two text views once when the row is created, so binding only sets their text.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.textTitle)
        val value: TextView = view.findViewById(R.id.textValue)
    }

    /**
     * Identity and content both use equals, so an item whose title or value changes counts as a
     * removal plus an insertion rather than an in-place update.
     */
    private object Same : DiffUtil.ItemCallback<CompanyInfo.Item>() {
        override fun areItemsTheSame(oldItem: CompanyInfo.Item, newItem: CompanyInfo.Item) = oldItem == newItem
        override fun areContentsTheSame(oldItem: CompanyInfo.Item, newItem: CompanyInfo.Item) = oldItem == newItem
    }
}
