package com.microsoft.clarity.sq

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.microsoft.clarity.cq.q
import com.microsoft.clarity.h6.c0
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.amountbottomsheet.AmountBottomSheet

/**
 * The prepayment: its amount, which the edit icon changes in the exact-amount sheet (between the
 * least amount and what repays it all today), and the balance that pays first.
 */
class d(context: Context) : LinearLayout(context) {

    val a: View = LayoutInflater.from(context).inflate(R.layout.view_installment_prepayment, this, true)

    fun b(details: q, withBalance: Boolean) {
        val currency = context.getString(R.string.rur)
        a.findViewById<TextView>(R.id.textPaymentAmountValue).text = c0.e(details.amount, currency)
        a.findViewById<TextView>(R.id.textCurrentBalanceValue).apply {
            visibility = if (withBalance && details.balance > 0) View.VISIBLE else View.GONE
            text = context.getString(R.string.installment_prepayment_balance_template, c0.e(minOf(details.amount, details.balance), currency))
        }
        a.findViewById<View>(R.id.imageEdit).setOnClickListener {
            // The sheet answers on the parent manager of the screen, where the screen listens.
            AmountBottomSheet().apply {
                arguments = Bundle().apply {
                    putDouble("amount", details.amount)
                    putDouble("min_amount", details.minAmount)
                    putDouble("max_amount", details.amount)
                }
            }.showSheet(FragmentManager.findFragment<Fragment>(this).parentFragmentManager, "AmountBottomSheet")
        }
    }
}
