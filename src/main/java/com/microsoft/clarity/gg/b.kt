/*
 * Binds the Document list held in the base adapter's items to rows that show each title. Clicks
 * are left to whoever sets f_3.
 */
package com.microsoft.clarity.gg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.documents.entity.Document
import robot.zaimer.ru.R

/** The documents list: one row per document with its title; a click on a row goes to [f_3]. */
open class b : com.microsoft.clarity.se.b<Document>() {

    /**
     * While null, a row click does nothing.
     */
    var f_3: ((document: Document, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_document, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val document = items[position]
        (holder as Holder).title.text = document.title
        // The position is read when the row is clicked, so it stays current after rows move, and
        // it is -1 (NO_POSITION) for a row being removed.
        holder.itemView.setOnClickListener { f_3?.invoke(document, holder.bindingAdapterPosition) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.documentTitle)
    }
}
