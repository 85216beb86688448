// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout layout_cabinet_notification.
package kotlinx.android.synthetic.main.layout_cabinet_notification

import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.notificationProgressBar: ProgressBar get() = requireView().findViewById(R.id.notificationProgressBar)
