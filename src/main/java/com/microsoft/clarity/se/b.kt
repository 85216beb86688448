package com.microsoft.clarity.se

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the v2 lists' adapters: holds the items, which [u] replaces.
 */
abstract class b<DATA> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected var items: List<DATA> = emptyList()
        private set

    override fun getItemCount(): Int = items.size

    /**
     * Replaces the items, then runs [onDone]. With [animate] only the rows that changed are
     * updated (equal items count as the same row), so the list animates them; otherwise the
     * whole list is redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun u(items: List<DATA>, animate: Boolean, onDone: () -> Unit) {
        val old = this.items
        this.items = items.toList()
        if (animate) {
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = this@b.items.size
                override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                    old[oldPosition] == this@b.items[newPosition]
                override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = true
            }).dispatchUpdatesTo(this)
        } else {
            notifyDataSetChanged()
        }
        onDone()
    }
}
