// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_calculator_without_period_new_year (the seasonal guest calculator).
package kotlinx.android.synthetic.main.fragment_calculator_without_period_new_year

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R
import robot.zaimer.ru.calculator.withoutperiod.newyear.CalculatorViewWithoutPeriodNewYear

val Fragment.calculatorView: CalculatorViewWithoutPeriodNewYear get() = requireView().findViewById(R.id.calculatorView)
val Fragment.buttonCabinet: Button get() = requireView().findViewById(R.id.buttonCabinet)
val Fragment.getMoneyButton: Button get() = requireView().findViewById(R.id.getMoneyButton)
// The layout's id starts with a Cyrillic "с", as the screen's code names it
val Fragment.сlContent: View get() = requireView().findViewById(R.id.сlContent)
