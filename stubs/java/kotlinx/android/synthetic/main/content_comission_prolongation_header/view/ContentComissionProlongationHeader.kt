/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * content_comission_prolongation_header, on its inflated root view.
 */
package kotlinx.android.synthetic.main.content_comission_prolongation_header.view

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import robot.zaimer.ru.R

val View.daysSeekBar: SeekBar get() = findViewById(R.id.daysSeekBar)
val View.costValue: TextView get() = findViewById(R.id.costValue)
val View.daysValue: TextView get() = findViewById(R.id.daysValue)
val View.backDateValue: TextView get() = findViewById(R.id.backDateValue)
