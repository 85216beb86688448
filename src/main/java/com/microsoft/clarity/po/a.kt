/*
 * Binds product rows: each shows title, description and amount, its choose button passes that
 * product to onSelect, and only card products show a details button, which calls onDetails without
 * the product.
 */
package com.microsoft.clarity.po

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R
import robot.zaimer.ru.network.ProductDTO

/** The products: choose one, or (for the card) read its details. */
class a(private val onSelect: (ProductDTO) -> Unit, private val onDetails: () -> Unit) :
    RecyclerView.Adapter<a.Holder>() {

    var items: List<ProductDTO> = emptyList()
        set(value) {
            field = value
            // Every new list redraws all rows, with no diffing or animations.
            notifyDataSetChanged()
        }

    /**
     * Looks up the row's views once, when the holder is made, so binding does not search them
     * again.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val text: TextView = view.findViewById(R.id.text)
        val amount: TextView = view.findViewById(R.id.amount)
        val choose: Button = view.findViewById(R.id.buttonChoose)
        val details: Button = view.findViewById(R.id.buttonDetails)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val product = items[position]
        holder.title.text = product.title
        holder.text.text = product.description
        holder.amount.text = holder.itemView.context.getString(R.string.choice_product_amount, product.amount)
        holder.choose.setOnClickListener { onSelect(product) }
        // Visibility is set on each bind, both ways, because recycled holders keep whatever the
        // previous product left.
        holder.details.visibility = if (product.isCard) View.VISIBLE else View.GONE
        holder.details.setOnClickListener { onDetails() }
    }
}
