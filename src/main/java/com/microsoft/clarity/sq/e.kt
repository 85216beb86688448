package com.microsoft.clarity.sq

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.microsoft.clarity.cq.q
import com.microsoft.clarity.h6.c0
import robot.zaimer.ru.R

/** The scheduled payment: its amount and date, the balance and the switch that lets it pay first. */
class e(context: Context) : LinearLayout(context) {

    val a: View = LayoutInflater.from(context).inflate(R.layout.view_installment_scheduled, this, true)

    /** What is left to pay by card for [details]: the whole amount, or less the balance when it pays first. */
    fun a(details: q, useBalance: Boolean): String = context.getString(
        R.string.installment_card_amount_template,
        c0.e(if (useBalance) maxOf(0.0, details.amount - details.balance) else details.amount, context.getString(R.string.rur)),
    )
}
