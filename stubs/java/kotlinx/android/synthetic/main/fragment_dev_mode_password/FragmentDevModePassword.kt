/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_dev_mode_password.
 */
package kotlinx.android.synthetic.main.fragment_dev_mode_password

import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import robot.zaimer.ru.R

val Fragment.passwordButton: Button get() = requireView().findViewById(R.id.passwordButton)

val Fragment.passwordEditText: TextInputEditText get() = requireView().findViewById(R.id.passwordEditText)

val Fragment.passwordLayout: TextInputLayout get() = requireView().findViewById(R.id.passwordLayout)
