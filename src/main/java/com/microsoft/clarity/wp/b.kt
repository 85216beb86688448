package com.microsoft.clarity.wp

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.documents.entity.Document
import robot.zaimer.ru.R

/**
 * The registration agreements, each with its acceptance box (the document's isEnabled): a tap on a
 * title goes to [f_3]; [g] learns after each change whether all are accepted.
 */
class b : com.microsoft.clarity.gg.b() {

    var g: ((accepted: Boolean) -> Unit)? = null

    val currentList: List<Document> get() = items

    /** Accepts all agreements, or none. */
    fun v(accepted: Boolean) {
        items.forEach { it.isEnabled = accepted }
        notifyDataSetChanged()
        g?.invoke(accepted)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_signing_document, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val document = items[position]
        val title = holder.itemView.findViewById<TextView>(R.id.documentTitle)
        val check = holder.itemView.findViewById<CheckBox>(R.id.documentCheckBox)
        title.text = document.title
        title.setOnClickListener { f_3?.invoke(document, holder.bindingAdapterPosition) }
        check.setOnCheckedChangeListener(null)
        check.isChecked = document.isEnabled == true
        check.setOnCheckedChangeListener { _, checked ->
            document.isEnabled = checked
            g?.invoke(items.all { it.isEnabled == true })
        }
    }
}
