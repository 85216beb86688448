package viewext

import android.view.View

/** Shows the view, or takes it out of the layout. */
fun View.visible(visible: Boolean) = com.microsoft.clarity.vd.b.o(this, visible)
