/*
 * Spaces a list's items apart by offset pixels.
 */
package com.microsoft.clarity.ot

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space of [offset] pixels between a list's items. */
class r(private val offset: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and -1, a view out of the adapter, get no top gap.
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = offset
    }
}
