/*
 * Shows the URL list the presenter passes in through q. Each row's radio is checked from the
 * item's chosen flag. Taps go back to the listener j as c1 for a choice or r1 for a removal. The
 * adapter keeps no choice of its own, so a check changes only when a new list arrives.
 */
package com.microsoft.clarity.eg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R

/** The backend URLs, the chosen one checked; a row's radio chooses it, its button removes it. */
class a(private val listener: j) : RecyclerView.Adapter<a.Holder>() {

    private var urls: List<com.microsoft.clarity.cg.a> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val urlRadioButton: RadioButton = view.findViewById(R.id.urlRadioButton)
        val removeUrlButton: Button = view.findViewById(R.id.removeUrlButton)
    }

    fun q(list: List<com.microsoft.clarity.cg.a>) {
        urls = list
        // The whole list is swapped, so every row is redrawn and no per-item change is worked out.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_url, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val url = urls[position]
        holder.urlRadioButton.text = url.url
        holder.urlRadioButton.isChecked = url.chosen
        // Each listener captures the item bound here, and rebinding replaces both listeners, so a
        // recycled row calls back with its current URL.
        holder.urlRadioButton.setOnClickListener { listener.c1(url) }
        holder.removeUrlButton.setOnClickListener { listener.r1(url) }
    }

    override fun getItemCount(): Int = urls.size
}
