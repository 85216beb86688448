// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_cabinet.
package kotlinx.android.synthetic.main.fragment_cabinet

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.CabinetNotificationView

val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
val Fragment.panel: LinearLayout get() = requireView().findViewById(R.id.panel)
val Fragment.notificationView: CabinetNotificationView get() = requireView().findViewById(R.id.notificationView)
