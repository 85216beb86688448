/*
 * Shows a list of string resources as numbered lines, one plain TextView per point, with the
 * number taken from the position and filled into a template.
 */
package instructions

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R

/** Numbered points of an instruction, one text each. */
class InstructionPointsAdapter(
    @StringRes private val points: List<Int>,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context).apply {
            // The padding is applied only above and below each point; the side padding stays 0.
            val padding = context.resources.getDimensionPixelSize(R.dimen.instruction_point_padding)
            setPadding(0, padding, 0, padding)
        }) {}

    /**
     * Numbering starts at 1: the point at position 0 is shown with number 1, so the list order
     * decides the numbers.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = context.getString(R.string.instruction_point_template, position + 1, context.getString(points[position]))
    }

    override fun getItemCount(): Int = points.size
}
