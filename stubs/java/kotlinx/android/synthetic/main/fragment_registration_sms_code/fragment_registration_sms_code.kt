/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_registration_sms_code.
 */
package kotlinx.android.synthetic.main.fragment_registration_sms_code

import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.changeNumberButton: Button get() = requireView().findViewById(R.id.changeNumberButton)
