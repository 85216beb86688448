// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_calculator_without_period (the guest calculator).
package kotlinx.android.synthetic.main.fragment_calculator_without_period

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import finance.robo.android.calculator.ui.CalculatorViewWithoutPeriod
import robot.zaimer.ru.R
import robot.zaimer.ru.calculator.withoutperiod.CalcHeaderViewWithoutPeriod
import robot.zaimer.ru.competition.CompetitionBannerView

/**
 * Unlike the plugin's cached lookups, which gave null when the fragment had no view, each getter
 * here searches anew and throws without a view.
 */
val Fragment.viewCalculator: CalculatorViewWithoutPeriod get() = requireView().findViewById(R.id.viewCalculator)
val Fragment.viewCalcHeader: CalcHeaderViewWithoutPeriod get() = requireView().findViewById(R.id.viewCalcHeader)
val Fragment.viewCompetitionBanner: CompetitionBannerView get() = requireView().findViewById(R.id.viewCompetitionBanner)
val Fragment.buttonCabinet: Button get() = requireView().findViewById(R.id.buttonCabinet)
val Fragment.buttonGetMoney: Button get() = requireView().findViewById(R.id.buttonGetMoney)
val Fragment.layoutClContent: View get() = requireView().findViewById(R.id.layoutClContent)
