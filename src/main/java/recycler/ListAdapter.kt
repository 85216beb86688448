package recycler

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the v1 lists' adapters: holds the items and redraws the list when they are replaced.
 */
abstract class ListAdapter<DATA> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected val items: MutableList<DATA> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    open fun setItems(items: List<DATA>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
}
