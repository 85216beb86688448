/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * content_pay_qiwi.
 */
package kotlinx.android.synthetic.main.content_pay_qiwi

import android.widget.EditText
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.phoneNumber: EditText get() = requireView().findViewById(R.id.phoneNumber)
