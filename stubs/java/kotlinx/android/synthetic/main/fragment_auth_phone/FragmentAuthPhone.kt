/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_auth_phone.
 */
package kotlinx.android.synthetic.main.fragment_auth_phone

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import finance.robo.android.core.ui.validatable.InputEditText
import robot.zaimer.ru.R

/**
 * These accessors keep no view cache, and requireView() throws when the fragment has no view;
 * Kotlin Android Extensions cached views and returned null.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.editTextPhone: InputEditText get() = requireView().findViewById(R.id.editTextPhone)
val Fragment.buttonContinue: Button get() = requireView().findViewById(R.id.buttonContinue)
val Fragment.buttonPhoneRecovery: Button get() = requireView().findViewById(R.id.buttonPhoneRecovery)
val Fragment.imageEsiaAuth: View get() = requireView().findViewById(R.id.imageEsiaAuth)
val Fragment.privacyPolicyCheckbox: CheckBox get() = requireView().findViewById(R.id.privacyPolicyCheckbox)
val Fragment.textPrivacyPolicy: TextView get() = requireView().findViewById(R.id.textPrivacyPolicy)
val Fragment.textError: TextView get() = requireView().findViewById(R.id.textError)
val Fragment.textServiceName: TextView get() = requireView().findViewById(R.id.textServiceName)
