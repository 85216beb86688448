// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_info_with_tool_bar.
package kotlinx.android.synthetic.main.fragment_info_with_tool_bar

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.text: TextView get() = requireView().findViewById(R.id.text)
val Fragment.image: ImageView get() = requireView().findViewById(R.id.image)
