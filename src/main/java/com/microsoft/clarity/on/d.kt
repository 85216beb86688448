package com.microsoft.clarity.on

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.documents.entity.Document
import robot.zaimer.ru.R

/**
 * The offer's documents, each with its acceptance box (the document's isEnabled); a tap on a title
 * goes to [f], and [g] learns whether all are accepted after each change.
 */
class d : com.microsoft.clarity.gg.b() {

    var f: ((document: Document, position: Int) -> Unit)? = null
    var g: ((checked: Boolean) -> Unit)? = null

    /** Whether every document is accepted; a document without a state counts as accepted. */
    fun allAccepted() = items.none { it.isEnabled == false }

    /** Accepts or declines every document. */
    fun h(checked: Boolean) {
        items.forEach { it.isEnabled = checked }
        notifyDataSetChanged()
        g?.invoke(checked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_signing_document, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val document = items[position]
        (holder as Holder).title.text = document.title
        holder.title.setOnClickListener { f?.invoke(document, holder.bindingAdapterPosition) }
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = document.isEnabled != false
        holder.check.setOnCheckedChangeListener { _, checked ->
            document.isEnabled = checked
            g?.invoke(allAccepted())
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.documentTitle)
        val check: CheckBox = view.findViewById(R.id.documentCheckBox)
    }
}
