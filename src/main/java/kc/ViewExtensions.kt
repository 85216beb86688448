package kc

import android.view.View
import android.widget.EditText

/** Calls [onChanged] with the new text after every change of this field. */
fun EditText.onTextChanged(onChanged: (String) -> Unit) = com.microsoft.clarity.vd.b.j(this, onChanged)

/** Shows or hides (GONE) this view. */
fun View.setVisible(visible: Boolean) = com.microsoft.clarity.vd.b.o(this, visible)
