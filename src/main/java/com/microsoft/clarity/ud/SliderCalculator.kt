package com.microsoft.clarity.ud

import android.widget.TextView
import listener.OnValueChangedListener

/**
 * One slider of the loan calculator: the values from [minValue] to [maxValue] in steps of [stepValue], one per
 * progress step. The value picked by a progress is shown in [valueView] as [format] writes it
 * and reported to the listener.
 */
open class SliderCalculator(
    private val valueView: TextView? = null,
    private val format: (Int) -> String = Int::toString,
) {
    private var min = 0
    private var max = 0
    private var step = 1
    private var listener: OnValueChangedListener? = null

    /** Sets the range: from [min] to [max] in steps of [step]. */
    fun setRange(min: Int, max: Int, step: Int) {
        this.min = min
        this.max = max
        // a range under 100 makes a step of 0: one value a step then
        this.step = step.coerceAtLeast(1)
    }

    fun minValue(): Int = min

    fun maxValue(): Int = max

    fun stepValue(): Int = step

    fun setListener(listener: OnValueChangedListener) {
        this.listener = listener
    }

    /** The value at [progress], never past the end of the range. */
    fun valueAt(progress: Int): Int = (min + progress * step).coerceAtMost(max)

    fun getProgress(value: Int): Int = (value - min) / step

    /** Shows and reports the value at [progress]. */
    fun select(progress: Int) {
        val value = valueAt(progress)
        valueView?.text = format(value)
        listener?.onValueChanged(value)
    }
}
