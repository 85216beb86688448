/*
 * Draws the text view, then moves the bounds of its left and right compound drawables by an offset
 * derived from the view's height.
 */
package robot.zaimer.ru.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class TopAlignCompoundDrawableTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet)
    : AppCompatTextView(context, attrs) {
    override fun dispatchDraw(canvas: Canvas) {
        // Bounds are changed after super has drawn, so they take effect on the next draw.
        super.dispatchDraw(canvas)

        // align the left and right drawables with the top of the view
        val yPosition = height / 2
        centerDrawable(compoundDrawables[0], yPosition)
        centerDrawable(compoundDrawables[2], yPosition)
    }

    fun centerDrawable(maybeDrawable: Drawable?, yPosition: Int) {
        maybeDrawable?.let {
            // Example: a height of 100 and a drawable 20 high give 10 - 50 = -40, so the bounds
            // span -40 to -20.
            val offset = it.intrinsicHeight / 2 - yPosition
            it.setBounds(0,
                    offset,
                    it.intrinsicWidth,
                    offset + it.intrinsicHeight)
        }
    }
}
