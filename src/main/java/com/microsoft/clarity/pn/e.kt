package com.microsoft.clarity.pn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.bq.e as Method
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

/**
 * The issue methods' rows: a tap on a row expands or folds it ([i]); an expanded row shows the
 * wallet field of a method that needs one and the choose button, which hands on the method and
 * the typed text ([h]).
 */
class e : com.microsoft.clarity.se.b<PaymentIssueMethodDTO>() {
    var h: (Method, String) -> Unit = { _, _ -> }
    var i: (Method, Boolean) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_issue_method, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.textMethodTitle).text = item.title
        view.findViewById<TextView>(R.id.textMethodSubtitle).apply {
            text = item.subtitle
            visibility = if (item.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val field = view.findViewById<EditText>(R.id.editMethodValue)
        field.visibility = if (item.isExpanded && item.paymentMethodName != Method.CARD) View.VISIBLE else View.GONE
        field.setText(item.typedText ?: "")
        field.error = item.errorMessage
        view.findViewById<Button>(R.id.buttonChooseMethod).apply {
            visibility = if (item.isExpanded) View.VISIBLE else View.GONE
            isEnabled = item.blocked != true
            setOnClickListener { h(item.paymentMethodName, field.text.toString()) }
        }
        view.findViewById<View>(R.id.methodHeader).setOnClickListener { i(item.paymentMethodName, !item.isExpanded) }
    }
}
