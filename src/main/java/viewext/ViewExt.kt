package viewext

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment

/** Calls [onChanged] with the new text after every change. */
fun EditText.addTextListener(onChanged: (String) -> Unit) = com.microsoft.clarity.vd.b.j(this, onChanged)

/** Every validated input in the fragment's view. */
fun Fragment.findValidatables() = com.microsoft.clarity.vd.b.d(this)

/** VISIBLE or GONE. */
fun View.setVisible(visible: Boolean) = com.microsoft.clarity.vd.b.o(this, visible)
