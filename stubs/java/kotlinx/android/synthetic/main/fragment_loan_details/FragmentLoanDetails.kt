// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_loan_details.
package kotlinx.android.synthetic.main.fragment_loan_details

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R
import robot.zaimer.ru.ui.ParameterView

/**
 * The plugin kept found views in a cache and gave null when the fragment had no view; here each
 * getter calls findViewById again on every read and requireView throws instead.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.progressLayout: View get() = requireView().findViewById(R.id.progressLayout)
val Fragment.textAmount: TextView get() = requireView().findViewById(R.id.textAmount)
val Fragment.textPeriod: TextView get() = requireView().findViewById(R.id.textPeriod)
val Fragment.viewPayments: ParameterView get() = requireView().findViewById(R.id.viewPayments)
val Fragment.viewPercents: ParameterView get() = requireView().findViewById(R.id.viewPercents)
val Fragment.viewOverdueDays: ParameterView get() = requireView().findViewById(R.id.viewOverdueDays)
val Fragment.viewFines: ParameterView get() = requireView().findViewById(R.id.viewFines)
val Fragment.viewPaymentMethod: ParameterView get() = requireView().findViewById(R.id.viewPaymentMethod)
val Fragment.viewAppOrderDate: ParameterView get() = requireView().findViewById(R.id.viewAppOrderDate)
val Fragment.viewCreditDate: ParameterView get() = requireView().findViewById(R.id.viewCreditDate)
val Fragment.viewBackDate: ParameterView get() = requireView().findViewById(R.id.viewBackDate)
