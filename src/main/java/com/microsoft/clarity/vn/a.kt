package com.microsoft.clarity.vn

/** The promo code dialog's outcome, sent to the screen that opened it. */
enum class a { OK, ERROR }
