/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * content_repayment_header, on its inflated root view.
 */
package kotlinx.android.synthetic.main.content_repayment_header.view

import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import robot.zaimer.ru.R

val View.sumEditView: EditText get() = findViewById(R.id.sumEditView)
val View.sumSeekBar: SeekBar get() = findViewById(R.id.sumSeekBar)
val View.sumMin: TextView get() = findViewById(R.id.sumMin)
val View.sumMax: TextView get() = findViewById(R.id.sumMax)
