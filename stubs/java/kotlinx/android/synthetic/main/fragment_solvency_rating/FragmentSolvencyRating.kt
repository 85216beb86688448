/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_solvency_rating.
 */
package kotlinx.android.synthetic.main.fragment_solvency_rating

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

/**
 * Every read searches anew without a cache, and requireView throws where the plugin returned null.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.sendButton: Button get() = requireView().findViewById(R.id.sendButton)

val Fragment.outstanding: TextView get() = requireView().findViewById(R.id.outstanding)

val Fragment.hasMonthlyPayments: TextView get() = requireView().findViewById(R.id.hasMonthlyPayments)

val Fragment.monthPayments: TextView get() = requireView().findViewById(R.id.monthPayments)

val Fragment.incomeSource: TextView get() = requireView().findViewById(R.id.incomeSource)

val Fragment.bankruptStatus: TextView get() = requireView().findViewById(R.id.bankruptStatus)
