package com.microsoft.clarity.ke

import com.microsoft.clarity.yd.i

/** A screen with its own child navigation; it stops its progress when it goes back a step. */
interface f : i {
    fun stopLoading() = M2(false)
}
