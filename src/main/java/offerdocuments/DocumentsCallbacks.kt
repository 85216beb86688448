/*
 * Binds each document row to a title and a checkbox. A tap on the title reports the row's current
 * position, and a change of the box writes into the document's isEnabled, then reports whether no
 * item is left at false.
 */
package offerdocuments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.documents.entity.Document
import robot.zaimer.ru.R

/**
 * The older offer's documents, each with its acceptance box: a tap on a title goes to
 * [onDocumentSelected], and [onAllAgreementsChecked] learns whether all are accepted.
 */
class DocumentsCallbacks : com.microsoft.clarity.gg.b() {

    var onDocumentSelected: ((document: Document, position: Int) -> Unit)? = null
    var onAllAgreementsChecked: ((checked: Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_signing_document, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val document = items[position]
        val check = holder.itemView.findViewById<CheckBox>(R.id.documentCheckBox)
        holder.itemView.findViewById<TextView>(R.id.documentTitle).apply {
            text = document.title
            setOnClickListener { onDocumentSelected?.invoke(document, holder.bindingAdapterPosition) }
        }
        // The recycled holder still carries the previous row's listener. Clearing it first keeps
        // the next line from writing into another document and firing the callback.
        check.setOnCheckedChangeListener(null)
        check.isChecked = document.isEnabled != false
        check.setOnCheckedChangeListener { _, checked ->
            document.isEnabled = checked
            // A null isEnabled counts as accepted, as in the check above. One item at false gives
            // false, and none at false gives true.
            onAllAgreementsChecked?.invoke(items.none { it.isEnabled == false })
        }
    }
}
