// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_root_faq (the FAQ's tabs).
package kotlinx.android.synthetic.main.fragment_root_faq

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import robot.zaimer.ru.R

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.tabs: TabLayout get() = requireView().findViewById(R.id.tabs)
val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
