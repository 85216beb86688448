/*
 * A ProgressBar whose maximum is the configured pin length, so progress counts entered digits. Its
 * progress drawable is built by passing that length and two colors to h.
 */
package finance.robo.android.pincode.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.microsoft.clarity.gh.h
import androidx.core.content.ContextCompat
import robot.zaimer.ru.R

class PinCodeProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs, 0) {

    init {
        var emptyColor = 0
        var activeColor = 0
        // Without attrs, both colors stay 0 and the color resource defaults are never read.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.PinCodeProgressBar)
            try {
                // Styleable indices are used directly, 1 for the empty color and 0 for the active
                // one. An absent attribute falls back to the module's color resource.
                emptyColor = a.getColor(
                    1,
                    ContextCompat.getColor(context, R.color.pincode_module_pinprogress_empty)
                )
                activeColor = a.getColor(
                    0,
                    ContextCompat.getColor(context, R.color.pincode_module_pinprogress_active)
                )
            } finally {
                // Recycling in finally returns the TypedArray even if a color lookup throws.
                a.recycle()
            }
        }

        max = resources.getInteger(R.integer.pin_code_length)
        progressDrawable = h(context, max, emptyColor, activeColor)
    }
}
