/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * layout_esia_error_title, on its inflated root view.
 */
package kotlinx.android.synthetic.main.layout_esia_error_title.view

import android.view.View
import android.widget.TextView
import robot.zaimer.ru.R

val View.esiaErrorTitleView: TextView get() = findViewById(R.id.esiaErrorTitleView)
val View.esiaErrorMessageView: TextView get() = findViewById(R.id.esiaErrorMessageView)
