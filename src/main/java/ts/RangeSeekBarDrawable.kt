/*
 * Draws a slider track as a rounded grey bar, a quarter of the bounds' height and centred
 * vertically. The same bar is then drawn in the primary colour, cut at level/10000 of the width. A
 * level change only triggers a redraw. Alpha applies to both paints, a colour filter only to the
 * fill.
 */
package ts

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import robot.zaimer.ru.R

/** A slider's track: a grey bar filled with the app's colour up to the progress (the level, 0..10000). */
class RangeSeekBarDrawable(context: Context) : Drawable() {
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFDDDDDD.toInt() }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.core_primary_color) }
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        val b = bounds
        val height = b.height() / 4f
        val top = b.exactCenterY() - height / 2
        val radius = height / 2
        rect.set(b.left.toFloat(), top, b.right.toFloat(), top + height)
        canvas.drawRoundRect(rect, radius, radius, track)
        // The rect from the track is reused, so only its right edge moves. Bounds from 0 to 200 at
        // level 2500 end the fill at 50.
        rect.right = b.left + b.width() * level / 10000f
        canvas.drawRoundRect(rect, radius, radius, fill)
    }

    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        return true
    }

    override fun setAlpha(alpha: Int) {
        track.alpha = alpha
        fill.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fill.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
