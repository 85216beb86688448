/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * layout_loan_header_type1.
 */
package kotlinx.android.synthetic.main.layout_loan_header_type1

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.loanPeriod: TextView get() = requireView().findViewById(R.id.loanPeriod)

val Fragment.loanSum: TextView get() = requireView().findViewById(R.id.loanSum)

val Fragment.logo: ImageView get() = requireView().findViewById(R.id.logo)
