/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_confirm_passport_data.
 */
package kotlinx.android.synthetic.main.fragment_confirm_passport_data

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaDataEditTextNoInputType
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions
import robot.zaimer.ru.R

/**
 * The plugin cached each found view and returned null once the fragment's view was gone; these
 * getters call findViewById on every read, and requireView throws IllegalStateException when there
 * is no view.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.passportFormContainer: View get() = requireView().findViewById(R.id.passportFormContainer)

val Fragment.lastName: DaEditTextInputTypeNoSuggestions get() = requireView().findViewById(R.id.lastName)

val Fragment.firstName: DaEditTextInputTypeNoSuggestions get() = requireView().findViewById(R.id.firstName)

val Fragment.middleName: DaEditTextInputTypeNoSuggestions get() = requireView().findViewById(R.id.middleName)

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
