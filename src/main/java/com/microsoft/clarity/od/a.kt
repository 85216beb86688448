package com.microsoft.clarity.od

import androidx.annotation.DrawableRes
import com.microsoft.clarity.cq.h

/** How the bank cards show: the logo of each payment system. */
interface a {
    @DrawableRes
    fun a(brand: h): Int
}
