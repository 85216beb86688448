package com.microsoft.clarity.wq

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One intro slide: title, text and picture. */
data class g(@StringRes val a: Int, @StringRes val b: Int, @DrawableRes val c: Int)
