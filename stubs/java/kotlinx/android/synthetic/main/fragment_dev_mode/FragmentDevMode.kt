/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_dev_mode.
 */
package kotlinx.android.synthetic.main.fragment_dev_mode

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import robot.zaimer.ru.R

val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)

val Fragment.tabs: TabLayout get() = requireView().findViewById(R.id.tabs)
