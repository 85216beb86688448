/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_registration_passport_data_v3.
 */
package kotlinx.android.synthetic.main.fragment_registration_passport_data_v3

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

/**
 * No cache: each read searches again, and requireView throws where the plugin gave null.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.buttonAction: Button get() = requireView().findViewById(R.id.buttonAction)

val Fragment.progressLayout: View get() = requireView().findViewById(R.id.progressLayout)

val Fragment.viewEsiaDetachNotice: View get() = requireView().findViewById(R.id.viewEsiaDetachNotice)

val Fragment.textFillManually: TextView get() = requireView().findViewById(R.id.textFillManually)

val Fragment.textMessage: TextView get() = requireView().findViewById(R.id.textMessage)
