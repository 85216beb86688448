/*
 * Binds FAQ items into item_faq rows, setting the title and answer text. The open or closed state
 * lives in each item's isHidden flag, so it stays with the item when rows are rebound.
 */
package com.microsoft.clarity.jq

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.FaqDTO

/** The questions of a FAQ category; a tap on a question shows or hides its answer. */
class a : com.microsoft.clarity.se.b<FaqDTO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_faq, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val title = holder.itemView.findViewById<TextView>(R.id.textTitle)
        val text = holder.itemView.findViewById<TextView>(R.id.textValue)
        title.text = item.title
        text.text = item.text
        com.microsoft.clarity.vd.b.o(text, !item.isHidden)
        title.setOnClickListener {
            item.isHidden = !item.isHidden
            // Uses bindingAdapterPosition, the holder's position now, because the position
            // captured at bind time may be out of date when the tap comes.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }
}
