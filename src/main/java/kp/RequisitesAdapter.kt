/*
 * Shows each requisites set as one card whose rows are inflated at bind time, one per entry of its
 * values, each filling a title text and a value text.
 */
package kp

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.RequisitesDTO

/** Bank requisites, each set as a card of its titled values. */
class RequisitesAdapter(private val items: List<RequisitesDTO>) : RecyclerView.Adapter<RequisitesAdapter.Holder>() {

    class Holder(val container: LinearLayout) : RecyclerView.ViewHolder(container)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_requisites, parent, false) as LinearLayout)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Recycled cards still hold the rows of the set they showed before, so they are cleared
        // first; without this, rows would pile up with every bind.
        holder.container.removeAllViews()
        items[position].values.forEach { value ->
            val row = LayoutInflater.from(holder.container.context).inflate(R.layout.list_item_requisites_value, holder.container, false)
            row.findViewById<TextView>(R.id.textTitle).text = value.title
            row.findViewById<TextView>(R.id.textValue).text = value.value
            holder.container.addView(row)
        }
    }
}
