/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_refinement_passport.
 */
package kotlinx.android.synthetic.main.fragment_refinement_passport

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaDataEditTextNoInputType
import robot.zaimer.ru.R

/**
 * Every read repeats findViewById with no cache, and when the fragment has no view requireView
 * throws, unlike the plugin, which returned null.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.passportNumber: InputEditText get() = requireView().findViewById(R.id.passportNumber)

val Fragment.passportDate: InputEditText get() = requireView().findViewById(R.id.passportDate)

val Fragment.passportSubdivision: DaDataEditTextNoInputType get() = requireView().findViewById(R.id.passportSubdivision)

val Fragment.passportIssuer: DaDataEditTextNoInputType get() = requireView().findViewById(R.id.passportIssuer)

val Fragment.passportError: TextView get() = requireView().findViewById(R.id.passportError)

val Fragment.btn_update_passport_refinement: Button get() = requireView().findViewById(R.id.btn_update_passport_refinement)

val Fragment.progressBar: View get() = requireView().findViewById(R.id.progressBar)
