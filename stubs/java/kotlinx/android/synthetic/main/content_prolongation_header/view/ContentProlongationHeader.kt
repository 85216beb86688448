/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * content_prolongation_header, on its inflated root view.
 */
package kotlinx.android.synthetic.main.content_prolongation_header.view

import android.view.View
import android.widget.TextView
import robot.zaimer.ru.R

val View.periodValue: TextView get() = findViewById(R.id.periodValue)
val View.costValue: TextView get() = findViewById(R.id.costValue)
val View.nextDateValue: TextView get() = findViewById(R.id.nextDateValue)
