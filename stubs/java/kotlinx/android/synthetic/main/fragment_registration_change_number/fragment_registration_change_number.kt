/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_registration_change_number.
 */
package kotlinx.android.synthetic.main.fragment_registration_change_number

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.confirmButton: Button get() = requireView().findViewById(R.id.confirmButton)

val Fragment.cancelButton: Button get() = requireView().findViewById(R.id.cancelButton)

val Fragment.progressLayout: View get() = requireView().findViewById(R.id.progressLayout)
