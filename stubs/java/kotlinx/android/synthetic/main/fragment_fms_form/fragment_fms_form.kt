/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_fms_form.
 */
package kotlinx.android.synthetic.main.fragment_fms_form

import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaDataEditTextNoInputType
import robot.zaimer.ru.R

/**
 * No view cache is kept: each read repeats findViewById, and a missing fragment view throws rather
 * than giving null as the plugin did.
 */
val Fragment.passportFormContainer: View get() = requireView().findViewById(R.id.passportFormContainer)

val Fragment.passportNumber: InputEditText get() = requireView().findViewById(R.id.passportNumber)

val Fragment.passportDate: InputEditText get() = requireView().findViewById(R.id.passportDate)

val Fragment.passportIssuer: DaDataEditTextNoInputType get() = requireView().findViewById(R.id.passportIssuer)

val Fragment.passportSubdivision: DaDataEditTextNoInputType get() = requireView().findViewById(R.id.passportSubdivision)

val Fragment.editPassportBirthDate: InputEditText get() = requireView().findViewById(R.id.editPassportBirthDate)

val Fragment.editPassportBirthPlace: InputEditText get() = requireView().findViewById(R.id.editPassportBirthPlace)

val Fragment.buttonSexMale: RadioButton get() = requireView().findViewById(R.id.buttonSexMale)
