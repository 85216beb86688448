// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout activity_assistant (the assistant chat).
package kotlinx.android.synthetic.main.activity_assistant

import android.app.Activity
import android.widget.Toolbar
import robot.zaimer.ru.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
