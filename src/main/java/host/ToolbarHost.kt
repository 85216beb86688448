package host

import androidx.appcompat.widget.Toolbar

/** The activity that shows the screens' toolbars. */
typealias ToolbarHost = com.microsoft.clarity.ke.d

/** Makes [toolbar] the host's action bar, with the up button, which closes the screen. */
fun ToolbarHost.attachToolbar(toolbar: Toolbar) = J(toolbar, true, -1)
