/*
 * Binds the agreement documents held in the base class's items list, one row each with a title and
 * a checkbox, and reports changes through three optional callbacks that stay silent while unset.
 * The checkbox state is the document's own isEnabled field, so toggling writes straight into the
 * Document objects that currentList exposes.
 */
package loansigning

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.documents.entity.Document
import robot.zaimer.ru.R

/**
 * The loan agreements, each with its acceptance box (the document's isEnabled): a tap on a title
 * goes to [onDocumentSelected]; [setAgreeAllChecked] learns after each change whether all are
 * accepted, and a declined document is scrolled into view.
 */
class SigningDocumentsAdapter : com.microsoft.clarity.gg.b() {

    var onDocumentSelected: ((document: Document, position: Int) -> Unit)? = null
    var setAgreeAllChecked: ((checked: Boolean) -> Unit)? = null
    var scrollToPosition: ((position: Int) -> Unit)? = null

    val currentList: List<Document> get() = items

    fun setAllAccepted(checked: Boolean) {
        items.forEach { it.isEnabled = checked }
        notifyDataSetChanged()
        setAgreeAllChecked?.invoke(checked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_signing_document, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val document = items[position]
        val title = holder.itemView.findViewById<TextView>(R.id.documentTitle)
        val check = holder.itemView.findViewById<CheckBox>(R.id.documentCheckBox)
        title.text = document.title
        title.setOnClickListener { onDocumentSelected?.invoke(document, holder.bindingAdapterPosition) }
        // The listener is cleared before isChecked is set, so binding a recycled row does not fire
        // the previous document's listener and overwrite its flag.
        check.setOnCheckedChangeListener(null)
        // A null isEnabled counts as accepted, as it does in the all-accepted check below, which
        // looks only for an explicit false.
        check.isChecked = document.isEnabled != false
        check.setOnCheckedChangeListener { _, checked ->
            document.isEnabled = checked
            setAgreeAllChecked?.invoke(items.none { it.isEnabled == false })
            if (!checked) scrollToPosition?.invoke(holder.bindingAdapterPosition)
        }
    }
}
