package com.microsoft.clarity.gh

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The PIN code's dots: [count] circles in a row, as many filled with [activeColor] as the level
 * says (the level runs to 10000 over the whole row), the rest with [emptyColor].
 */
class h(context: Context, private val count: Int, private val emptyColor: Int, private val activeColor: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 8 * context.resources.displayMetrics.density

    override fun draw(canvas: Canvas) {
        if (count <= 0) return
        val filled = level * count / 10000
        val step = bounds.width().toFloat() / count
        for (index in 0 until count) {
            paint.color = if (index < filled) activeColor else emptyColor
            canvas.drawCircle(bounds.left + step * (index + 0.5f), bounds.exactCenterY(), minOf(radius, step / 2), paint)
        }
    }

    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        return true
    }

    override fun getIntrinsicHeight(): Int = (radius * 2).toInt()

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
