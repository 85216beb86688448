/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_smart_done.
 */
package kotlinx.android.synthetic.main.fragment_smart_done

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R
import robot.zaimer.ru.ui.RegistrationProgressBlock

/**
 * Unlike the plugin, which cached found views and returned null when the fragment had no view,
 * these getters search the tree on every read and throw IllegalStateException through requireView;
 * an id missing from the layout also fails at the non-null return instead of passing null on.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.progressLayout: View get() = requireView().findViewById(R.id.progressLayout)

val Fragment.regProgressBlock: RegistrationProgressBlock get() = requireView().findViewById(R.id.regProgressBlock)

val Fragment.radioButtonSexMale: RadioButton get() = requireView().findViewById(R.id.radioButtonSexMale)

val Fragment.radioButtonSexFeMale: RadioButton get() = requireView().findViewById(R.id.radioButtonSexFeMale)

val Fragment.buttonContinue: Button get() = requireView().findViewById(R.id.buttonContinue)

val Fragment.textTakePhoto: TextView get() = requireView().findViewById(R.id.textTakePhoto)

val Fragment.imagePassport: ImageView get() = requireView().findViewById(R.id.imagePassport)

val Fragment.editTextLastName: EditText get() = requireView().findViewById(R.id.editTextLastName)

val Fragment.editTextFirstName: EditText get() = requireView().findViewById(R.id.editTextFirstName)

val Fragment.editTextMiddleName: EditText get() = requireView().findViewById(R.id.editTextMiddleName)

val Fragment.editTextBirthDate: EditText get() = requireView().findViewById(R.id.editTextBirthDate)

val Fragment.editTextPassportNumber: EditText get() = requireView().findViewById(R.id.editTextPassportNumber)

val Fragment.editTextPassportIssuer: EditText get() = requireView().findViewById(R.id.editTextPassportIssuer)

val Fragment.editTextPassportSubdivision: EditText get() = requireView().findViewById(R.id.editTextPassportSubdivision)

val Fragment.editTextPassportDate: EditText get() = requireView().findViewById(R.id.editTextPassportDate)

val Fragment.editTextPassportBirthPlace: EditText get() = requireView().findViewById(R.id.editTextPassportBirthPlace)
