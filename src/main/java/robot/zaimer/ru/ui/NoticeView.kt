/*
 * Shows a titled message box whose background color comes from an XML attribute. The constructor
 * reads the color, title and message resources from the styleable, then picks the background
 * drawable. Later title or message assignments update and reveal their text views.
 */
package robot.zaimer.ru.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import robot.zaimer.ru.R

class NoticeView(context: Context, attrSet: AttributeSet?) : FrameLayout(context, attrSet, 0) {

    /**
     * With attachToRoot true, inflate returns the parent passed in, so rootView is this view and
     * the background is set on it.
     */
    private val rootView: View = LayoutInflater.from(context)
        .inflate(R.layout.layout_notice, this,true)

    var title: String = ""
        set(value) = with(rootView) {
            field = value
            findViewById<TextView>(R.id.textTitle)
                .apply {
                    text = value
                    visibility = View.VISIBLE
                }
        }

    var message: CharSequence = ""
        set(value) = with(rootView) {
            field = value
            findViewById<TextView>(R.id.textMessage)
                .apply {
                    text = value
                    visibility = View.VISIBLE
                }
        }

    // 1-based value of the notice color attribute: 1 green, 2 yellow, 3 red
    var color = 0

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrSet,
            R.styleable.NoticeView,
            0, 0
        )

        with (typedArray) {
            // The attribute value indexes the array, so the default 0 gives 1 and 2 gives 3.
            color = intArrayOf(1, 2, 3)[getInt(0, 0)]
            getResourceId(2, 0).apply { if (this > 0) title = context.getString(this) }
            // getText keeps any styling in the resource, which is why message is a CharSequence
            // while title uses getString.
            getResourceId(1, 0).apply { if (this > 0) message = context.getText(this) }
            recycle()
        }

        applyBackground()
    }

    /**
     * The color setter does not call this, so code that changes color must call it afterwards. Any
     * value outside 1 to 3 throws.
     */
    fun applyBackground() {
        val ctx = context
        val backgroundRes = when (color) {
            2 -> R.drawable.bg_notice_yellow
            1 -> R.drawable.bg_notice_green
            3 -> R.drawable.bg_notice_red
            else -> throw NoWhenBranchMatchedException()
        }
        rootView.background = ContextCompat.getDrawable(ctx, backgroundRes)
    }

}
