/*
 * Lists the complaint's attachments. Callers change d in place and call f to redraw, because the
 * adapter does no diffing of its own. Each row binds the file's name and a remove handler that
 * passes the file itself to onRemove.
 */
package com.microsoft.clarity.wo

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R

/** The attached files: one row per file with its name; its remove icon goes to [onRemove]. */
class b(private val onRemove: (n) -> Unit) : RecyclerView.Adapter<b.Holder>() {
    /**
     * After any change to this list, f() must be called, or the rows stay stale.
     */
    val d = mutableListOf<n>()

    @SuppressLint("NotifyDataSetChanged")
    fun f() = notifyDataSetChanged()

    override fun getItemCount() = d.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_complaint_file, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = d[position]
        holder.name.text = file.name
        // The row's file object is captured rather than its position, so a removal still names the
        // right file after rows shift.
        holder.remove.setOnClickListener { onRemove(file) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textFileName)
        val remove: View = view.findViewById(R.id.imageRemove)
    }
}
