// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragments_settings.
package kotlinx.android.synthetic.main.fragments_settings

import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import robot.zaimer.ru.R

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.pushCheckBox: CheckBox get() = requireView().findViewById(R.id.pushCheckBox)
val Fragment.settingsNavView: NavigationView get() = requireView().findViewById(R.id.settingsNavView)
