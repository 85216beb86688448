package com.microsoft.clarity.aq

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.bq.i as Report

/** The reporting list: each year, its categories and their reports, in the order given. */
class c : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** Told of a click on a report. */
    var i: com.microsoft.clarity.oe.e<Report>? = null

    /** The row kinds by view type. */
    val g: Map<Int, b> = mapOf(TYPE_YEAR to b(TYPE_YEAR), TYPE_CATEGORY to b(TYPE_CATEGORY), TYPE_REPORT to b(TYPE_REPORT))

    private var rows: List<Pair<Int, Any>> = emptyList()

    /** Takes the reports by year and category. */
    fun r(data: Map<String, Map<String, List<Report>>>) {
        rows = data.flatMap { (year, categories) ->
            listOf(TYPE_YEAR to year) + categories.flatMap { (category, reports) ->
                listOf(TYPE_CATEGORY to category) + reports.map { TYPE_REPORT to it }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun f() = notifyDataSetChanged()

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = rows[position].first

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = g.getValue(viewType).create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        g.getValue(rows[position].first).bind(holder, rows[position].second)

    companion object {
        const val TYPE_YEAR = 0
        const val TYPE_CATEGORY = 1
        const val TYPE_REPORT = 2
    }
}
