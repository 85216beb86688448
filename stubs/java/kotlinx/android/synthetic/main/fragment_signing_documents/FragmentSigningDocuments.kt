/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_signing_documents.
 */
package kotlinx.android.synthetic.main.fragment_signing_documents

import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.checkBoxAllAgreements: CheckBox get() = requireView().findViewById(R.id.checkBoxAllAgreements)

val Fragment.textAllAgreements: TextView get() = requireView().findViewById(R.id.textAllAgreements)
