/*
 * Gives one spinner title per payment type, in enum order, so a picked position maps back to its
 * type. PREPAYMENT gets its own title; every other type gets the scheduled one.
 */
package com.microsoft.clarity.rq

import android.content.Context
import android.widget.ArrayAdapter
import robot.zaimer.ru.R

/** The payment types' titles, in the order of sq.a. */
class p(context: Context) : ArrayAdapter<String>(
    context,
    android.R.layout.simple_spinner_dropdown_item,
    com.microsoft.clarity.sq.a.values().map {
        context.getString(if (it == com.microsoft.clarity.sq.a.PREPAYMENT) R.string.installment_type_prepayment else R.string.installment_type_scheduled)
    },
)
