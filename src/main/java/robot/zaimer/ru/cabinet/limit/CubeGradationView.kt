/*
 * Draws a vertical column of cube bitmaps with a text label beside each one. The first label is at
 * the bottom, and cubes up to selectedIndex are filled while the rest are empty. loadCubeBitmaps
 * picks the bitmaps for colorTheme and works out the row geometry. onMeasure sizes the view from
 * the labels and stores textWidth, which onDraw then uses to place the cubes. Callers set the
 * public fields, call loadCubeBitmaps if the theme changed, and request a layout.
 */
package robot.zaimer.ru.cabinet.limit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import robot.zaimer.ru.R

class CubeGradationView : View {

    private val textPaint = Paint()
    private val bitmapPaint = Paint()
    /**
     * Gap between the text column and the cube column, taken from resources.
     */
    private val padding: Float

    private lateinit var cubeFilled: Bitmap
    private lateinit var cubeEmpty: Bitmap
    private var cubeWidth = 0
    private var cubeHeight = 0
    private var cubeOffset = 0
    /**
     * Pixel width of the longest label, set in onMeasure and read in onDraw.
     */
    private var textWidth = 0

    var colorTheme = COLOR_THEME_GREEN
    var labels = listOf<String>()
    var selectedIndex = 0
    /**
     * With ALIGNMENT_LEFT, the text sits at x 0 and the cubes follow it. Any other value puts the
     * cubes at x 0 and the text after them.
     */
    var alignment = ALIGNMENT_LEFT

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val textSize = resources.getDimension(R.dimen.gradation_view_text_size)
        padding = resources.getDimension(R.dimen.padding)
        textPaint.textSize = textSize
        textPaint.isAntiAlias = true
        bitmapPaint.isAntiAlias = true
        loadCubeBitmaps()
    }

    /**
     * Any theme other than COLOR_THEME_GREEN falls through to the orange bitmaps. Both bitmaps are
     * sized from cubeFilled alone.
     */
    fun loadCubeBitmaps() {
        if (colorTheme == COLOR_THEME_GREEN) {
            cubeFilled = BitmapFactory.decodeResource(resources, R.drawable.ic_cube_green_fill)
            cubeEmpty = BitmapFactory.decodeResource(resources, R.drawable.ic_cube_green_empty)
        } else {
            cubeFilled = BitmapFactory.decodeResource(resources, R.drawable.ic_cube_orange_fill)
            cubeEmpty = BitmapFactory.decodeResource(resources, R.drawable.ic_cube_orange_empty)
        }
        // A quarter of the bitmap height, e.g. 40 for a 160 px cube, worked out before the row
        // height that uses it.
        cubeOffset = (cubeFilled.height / 4.0).toInt()
        // Rows are spaced by three quarters of the bitmap height, so each cube overlaps the one
        // below it.
        cubeHeight = cubeFilled.height - cubeOffset
        cubeWidth = cubeFilled.width
    }

    override fun onDraw(canvas: Canvas) {
        // j flips the order, so label 0 goes in the bottom row and the last label in the top row.
        labels.forEachIndexed { index, s ->
            val j = labels.size - index - 1
            if (index == selectedIndex) {
                textPaint.color = ContextCompat.getColor(
                    context,
                    R.color.color_4b5959
                )
            } else {
                textPaint.color = ContextCompat.getColor(
                    context,
                    R.color.color_afb6b9
                )
            }

            // Top of the row. With 5 labels and a 120 px row, label 0 sits at 4 * 120 = 480.
            val heightByIndex = (j * cubeHeight).toFloat()
            val cubeX = if (alignment == ALIGNMENT_LEFT) textWidth + padding else 0f
            val textX = if (alignment == ALIGNMENT_LEFT) 0f else padding + cubeWidth

            // The text baseline is at the bottom of the row's spacing, cubeHeight below the row
            // top.
            canvas.drawText(s, textX, cubeHeight + heightByIndex, textPaint)
            if (index > selectedIndex) {
                canvas.drawBitmap(cubeEmpty, cubeX, heightByIndex, bitmapPaint)
            } else {
                canvas.drawBitmap(cubeFilled, cubeX, heightByIndex, bitmapPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Picks the label with the most characters, which may not be the widest in pixels. With no
        // labels, it measures the empty string.
        val maxSizeString = labels.maxByOrNull {
            it.length
        } ?: ""
        textWidth = textPaint.measureText(maxSizeString).toInt()
        // The extra cubeOffset leaves room for the top part of the bottom bitmap, which reaches
        // below the last row. For example, 5 labels with a 160 px cube give 5 * 120 + 40 = 640.
        setMeasuredDimension(textWidth + cubeWidth + padding.toInt(), labels.size * cubeHeight + cubeOffset)
    }

    companion object {

        const val ALIGNMENT_LEFT = 0

        const val COLOR_THEME_GREEN = 0
    }
}
