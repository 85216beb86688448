package com.microsoft.clarity.rq

import android.view.View
import android.widget.AdapterView
import robot.zaimer.ru.installmentflow.active.InstallmentActiveFragment

/** The payment type list: the picked position is a payment type (sq.a) by its order. */
class n(private val fragment: InstallmentActiveFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        com.microsoft.clarity.sq.a.values().getOrNull(position)?.let { fragment.presenter.onTypeSelected(it) }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
