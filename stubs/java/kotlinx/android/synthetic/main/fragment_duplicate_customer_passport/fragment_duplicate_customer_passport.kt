/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_duplicate_customer_passport.
 */
package kotlinx.android.synthetic.main.fragment_duplicate_customer_passport

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaDataEditTextNoInputType
import robot.zaimer.ru.R

/**
 * Every getter here searches the view tree on each read with no cache, and throws through
 * requireView when the fragment has no view, where the plugin would have returned null.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.passportNumber: InputEditText get() = requireView().findViewById(R.id.passportNumber)

val Fragment.passportDate: InputEditText get() = requireView().findViewById(R.id.passportDate)

val Fragment.passportIssuer: DaDataEditTextNoInputType get() = requireView().findViewById(R.id.passportIssuer)

val Fragment.passportSubdivision: DaDataEditTextNoInputType get() = requireView().findViewById(R.id.passportSubdivision)

val Fragment.passportBirthDate: InputEditText get() = requireView().findViewById(R.id.passportBirthDate)

val Fragment.passportBirthPlace: InputEditText get() = requireView().findViewById(R.id.passportBirthPlace)

val Fragment.sexMale: RadioButton get() = requireView().findViewById(R.id.sexMale)

val Fragment.sexFemale: RadioButton get() = requireView().findViewById(R.id.sexFemale)

val Fragment.okButton: Button get() = requireView().findViewById(R.id.okButton)

val Fragment.changeButton: Button get() = requireView().findViewById(R.id.changeButton)

val Fragment.progressLayout: View get() = requireView().findViewById(R.id.progressLayout)
