/*
 * Keeps a tab id that arrived too early. On the next a(name, data) callback it runs the open-tab
 * script for that id once, clears it, and then passes the callback to the superclass.
 */
package robot.zaimer.ru.assistant

import android.content.Context
import android.util.AttributeSet
import com.microsoft.clarity.lc.f
import robot.zaimer.ru.R

class CustomZaimerChatView(context: Context?, attrs: AttributeSet?) : f(
    context,
    attrs
) {

    var pendingTabId: String? = null

    override fun a(name: String, data: String) {
        pendingTabId?.let {
            b(context.getString(R.string.verbox_open_tab_script_pattern, it))
            pendingTabId = null
        }
        super.a(name, data)
    }
}
