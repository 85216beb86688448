/*
 * Binds IssueMethodItem rows into a layout with a logo, title, subtitle and info sign. It only
 * passes taps to the two listeners; what a tap leads to is decided by whoever sets the listeners.
 */
package issuemethods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.core.ui.list.IRecyclerViewItem
import formatting.logoResId
import robot.zaimer.ru.R

/** The issue methods' rows: logo, title and subtitle, and the info sign of a method with a word on it. */
class IssueMethodsAdapter : recycler.ListAdapter<IRecyclerViewItem>() {
    var onMethodClick: MethodClickListener? = null
    var onInfoClick: MethodInfoListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payout_method, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item in the list must be an IssueMethodItem, or this cast throws.
        val item = items[position] as IssueMethodItem
        val view = holder.itemView
        view.findViewById<ImageView>(R.id.imageMethodLogo).setImageResource(item.method.logoResId())
        view.findViewById<TextView>(R.id.textMethodTitle).text = item.method.title
        view.findViewById<TextView>(R.id.textMethodSubtitle).text = item.method.subtitle
        // Unavailable methods are only dimmed; they can still be tapped, and the tap is passed on
        // like any other.
        view.alpha = if (item.isAvailable) 1f else 0.5f
        // The listener is read when the tap happens, so it can be set after the rows are bound.
        view.setOnClickListener { onMethodClick?.onClick(item) }
        view.findViewById<View>(R.id.imageMethodInfo).apply {
            // The info sign appears only for a method with a non-empty text.
            visibility = if (item.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { onInfoClick?.onClick(item) }
        }
    }
}
