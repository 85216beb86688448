/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * layout_fio_form_v3.
 */
package kotlinx.android.synthetic.main.layout_fio_form_v3

import android.widget.CheckBox
import androidx.fragment.app.Fragment
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions
import robot.zaimer.ru.R

val Fragment.editLastName: DaEditTextInputTypeNoSuggestions get() = requireView().findViewById(R.id.editLastName)

val Fragment.editFirstName: DaEditTextInputTypeNoSuggestions get() = requireView().findViewById(R.id.editFirstName)

val Fragment.editMiddleName: DaEditTextInputTypeNoSuggestions get() = requireView().findViewById(R.id.editMiddleName)

val Fragment.checkboxWithoutMiddleName: CheckBox get() = requireView().findViewById(R.id.checkboxWithoutMiddleName)
