package com.microsoft.clarity.aq

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.bq.i
import robot.zaimer.ru.R

/** One kind of row of the reporting list ([c]'s types): a year, a category or a report, whose click goes to [e]. */
class b(private val type: Int) {
    var e: com.microsoft.clarity.oe.e<i>? = null

    fun create(parent: ViewGroup): RecyclerView.ViewHolder {
        val layout = if (type == c.TYPE_REPORT) R.layout.item_document else R.layout.item_reporting_header
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    fun bind(holder: RecyclerView.ViewHolder, row: Any) {
        if (row is i) {
            holder.itemView.findViewById<TextView>(R.id.documentTitle).text = "${row.name} (${row.date})"
            holder.itemView.setOnClickListener { e?.o2(row) }
        } else {
            (holder.itemView as TextView).text = row.toString()
            holder.itemView.setOnClickListener(null as View.OnClickListener?)
        }
    }
}
