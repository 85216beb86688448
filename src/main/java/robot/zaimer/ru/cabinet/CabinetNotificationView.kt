/*
 * A LinearLayout that inflates the notification layout into itself and exposes the parts
 * CabinetFragment.p3 fills. With this as root, View.inflate returns this view, so rView is the
 * layout itself.
 */
package robot.zaimer.ru.cabinet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import robot.zaimer.ru.R

class CabinetNotificationView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, DEFAULT_FLAGS) {
    companion object {
        private const val DEFAULT_FLAGS = 0
    }

    val rView: View = View.inflate(context, R.layout.layout_cabinet_notification, this)
    val messageView: TextView = rView.findViewById(R.id.notificationMessage)
    val progressBar: ProgressBar = rView.findViewById(R.id.notificationProgressBar)
    val button: ImageView = rView.findViewById(R.id.notificationButton)
}
