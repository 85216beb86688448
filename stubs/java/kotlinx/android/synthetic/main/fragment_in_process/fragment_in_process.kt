/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_in_process.
 */
package kotlinx.android.synthetic.main.fragment_in_process

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R
import robot.zaimer.ru.ui.RegistrationProgressBlock

/**
 * Each read searches anew, and requireView throws without a view, unlike the plugin's null.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.textBody: TextView get() = requireView().findViewById(R.id.textBody)

val Fragment.progressLayout: View get() = requireView().findViewById(R.id.progressLayout)

val Fragment.imagePhoto: ImageView get() = requireView().findViewById(R.id.imagePhoto)

val Fragment.regProgressBlock: RegistrationProgressBlock get() = requireView().findViewById(R.id.regProgressBlock)
