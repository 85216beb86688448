/*
 * Inflates a password-rules panel into itself and recolors its rule labels by validation state. A
 * caller gets a label through findViewCached, then passes it with a ConditionState to
 * applyCondition, which sets the text color and a leading check icon to gray, green or red.
 */
package robot.zaimer.ru.password

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import hq.ConditionState
import robot.zaimer.ru.R

class PasswordChangeLayout(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {

    init {
        View.inflate(context, R.layout.layout_password_change, this)
    }

    /**
     * Maps a view id to the view found under this layout; entries are never removed, so they last
     * as long as the layout.
     */
    val viewCache = mutableMapOf<Int, View>()

    fun applyCondition(view: TextView, conditions: ConditionState) {
        val colorRes: Int
        val icRes: Int
        when (conditions) {
            ConditionState.DEFAULT -> {
                colorRes = R.color.color_b3b8b8
                icRes = R.drawable.ic_check_circle_gray
            }

            ConditionState.SUCCESS -> {
                colorRes = R.color.color_71bb3e
                icRes = R.drawable.ic_check_circle_green
            }

            ConditionState.ERROR -> {
                colorRes = R.color.error
                icRes = R.drawable.ic_check_circle_red
            }
        }
        view.setTextColor(ContextCompat.getColor(context, colorRes))
        // The relative call puts the icon on the start side, which is the right side in RTL
        // layouts, and clears the other three drawable slots.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(context, icRes),
            null,
            null,
            null
        )
    }

    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view != null) {
            return view
        }

        // A missing id returns null without being cached, so it is searched again on the next
        // call.
        view = findViewById<View>(id) ?: return null

        viewCache[id] = view
        return view
    }
}
