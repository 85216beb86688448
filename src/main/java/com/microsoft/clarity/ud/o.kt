package com.microsoft.clarity.ud

import android.widget.TextView
import listener.OnValueChangedListener

/**
 * One slider of the loan calculator: the values from [b] to [g] in steps of [e], one per
 * progress step. The value picked by a progress is shown in [valueView] as [format] writes it
 * and reported to the listener.
 */
open class o(
    private val valueView: TextView? = null,
    private val format: (Int) -> String = Int::toString,
) {
    private var min = 0
    private var max = 0
    private var step = 1
    private var listener: OnValueChangedListener? = null

    /** Sets the range: from [min] to [max] in steps of [step]. */
    fun d(min: Int, max: Int, step: Int) {
        this.min = min
        this.max = max
        // a range under 100 makes a step of 0: one value a step then
        this.step = step.coerceAtLeast(1)
    }

    fun b(): Int = min

    fun g(): Int = max

    fun e(): Int = step

    fun c(listener: OnValueChangedListener) {
        this.listener = listener
    }

    /** The value at [progress], never past the end of the range. */
    fun f(progress: Int): Int = (min + progress * step).coerceAtMost(max)

    fun getProgress(value: Int): Int = (value - min) / step

    /** Shows and reports the value at [progress]. */
    fun a(progress: Int) {
        val value = f(progress)
        valueView?.text = format(value)
        listener?.onValueChanged(value)
    }
}
