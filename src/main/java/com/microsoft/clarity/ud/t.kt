package com.microsoft.clarity.ud

import android.widget.TextView

/** A slider of amounts shown in [valueView] as [format] writes them. */
class t(valueView: TextView, format: (Int) -> String) : SliderCalculator(valueView, format)
