/*
 * Binds each application to a row with its amount, a status label and its credit date, and reports
 * row clicks through the optional f_3 callback. Rows come from the base class's items list, and
 * the view holder is a bare wrapper, so every bind looks its views up again.
 */
package com.microsoft.clarity.gn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.cq.w
import java.text.SimpleDateFormat
import java.util.Locale
import robot.zaimer.ru.R
import robot.zaimer.ru.dto3.ApplicationsDTO

/** The applications list: amount, status and date per row; a click goes to [f_3]. */
class b : com.microsoft.clarity.se.b<ApplicationsDTO>() {

    /**
     * Null by default, so clicks do nothing until a screen sets it.
     */
    var f_3: ((dto: ApplicationsDTO, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_loan_history, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dto = items[position]
        val view = holder.itemView
        val context = view.context
        view.findViewById<TextView>(R.id.textAmount).text =
            com.microsoft.clarity.h6.c0.e(dto.amount, context.getString(R.string.rur))
        view.findViewById<TextView>(R.id.textStatus).setText(
            when (dto.status) {
                // The when is an expression with no else, so it only compiles while these four
                // cases cover every status.
                w.IN_PROCESS -> R.string.loans_history_status_in_process
                w.ISSUED -> R.string.loans_history_status_issued
                w.CLOSED -> R.string.loans_history_status_closed
                w.DECLINED -> R.string.loans_history_status_declined
            }
        )
        view.findViewById<TextView>(R.id.textDate).text =
            SimpleDateFormat("dd.MM.yyyy", Locale("ru")).format(dto.creditDate)
        // bindingAdapterPosition is read at click time, so the callback gets the row's current
        // place; while the row is being removed it is -1.
        view.setOnClickListener { f_3?.invoke(dto, holder.bindingAdapterPosition) }
    }
}
