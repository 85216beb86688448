/*
 * Lists instruction steps given as string resource ids, each row showing its one-based number
 * through the dot_placeholder format next to the step text.
 */
package mp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import robot.zaimer.ru.R

/** The numbered steps of an instruction, from their string resources [points]. */
class InstructionPointsAdapter(private val points: List<Int>, private val context: Context) :
    RecyclerView.Adapter<InstructionPointsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.textNumberItem)
        val body: TextView = view.findViewById(R.id.textBodyItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.list_item_method, parent, false))

    override fun getItemCount(): Int = points.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The number is the position plus one, so the first point shows the format applied to 1;
        // the points themselves carry no numbers.
        holder.number.text = context.getString(R.string.dot_placeholder, position + 1)
        holder.body.setText(points[position])
    }
}
