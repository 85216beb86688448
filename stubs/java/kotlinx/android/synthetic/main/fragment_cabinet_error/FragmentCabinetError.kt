// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_cabinet_error.
package kotlinx.android.synthetic.main.fragment_cabinet_error

import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.buttonReapply: Button get() = requireView().findViewById(R.id.buttonReapply)
