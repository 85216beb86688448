// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_scoring_v2 (fragment_scoring holds the same views).
package kotlinx.android.synthetic.main.fragment_scoring_v2

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import robot.zaimer.ru.R

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.textHeader: TextView get() = requireView().findViewById(R.id.textHeader)
val Fragment.textMessage: TextView get() = requireView().findViewById(R.id.textMessage)
val Fragment.timer: TextView get() = requireView().findViewById(R.id.timer)
val Fragment.viewPager: ViewPager2 get() = requireView().findViewById(R.id.viewPager)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
val Fragment.buttonNext: Button get() = requireView().findViewById(R.id.buttonNext)
val Fragment.buttonPrev: Button get() = requireView().findViewById(R.id.buttonPrev)
