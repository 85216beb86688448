// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_cabinet_personal.
package kotlinx.android.synthetic.main.fragment_cabinet_personal

import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import robot.zaimer.ru.R

val Fragment.navView: NavigationView get() = requireView().findViewById(R.id.navView)
