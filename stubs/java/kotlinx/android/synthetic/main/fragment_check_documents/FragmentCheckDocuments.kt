/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_check_documents.
 */
package kotlinx.android.synthetic.main.fragment_check_documents

import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.agreeAllCheckbox: CheckBox get() = requireView().findViewById(R.id.agreeAllCheckbox)
