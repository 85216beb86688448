/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_new_loan.
 */
package kotlinx.android.synthetic.main.fragment_new_loan

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import finance.robo.android.calculator.ui.CalcHeaderView
import finance.robo.android.calculator.ui.CalculatorView
import robot.zaimer.ru.R
import robot.zaimer.ru.ui.NoticeView

/**
 * Lookups are repeated on each read rather than cached, and requireView throws without a view
 * instead of yielding the plugin's null.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.layoutCalcHeaderView: CalcHeaderView get() = requireView().findViewById(R.id.layoutCalcHeaderView)

val Fragment.layoutCalculatorView: CalculatorView get() = requireView().findViewById(R.id.layoutCalculatorView)

val Fragment.viewNotice: NoticeView get() = requireView().findViewById(R.id.viewNotice)

val Fragment.viewUpgradeLimitAvailableNotice: NoticeView get() = requireView().findViewById(R.id.viewUpgradeLimitAvailableNotice)

val Fragment.buttonAction: Button get() = requireView().findViewById(R.id.buttonAction)

val Fragment.viewNewLoanProgress: View get() = requireView().findViewById(R.id.viewNewLoanProgress)
