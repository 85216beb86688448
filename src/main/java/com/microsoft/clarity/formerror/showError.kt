package com.microsoft.clarity.formerror

import android.view.View

/** Shows this part of the screen when [visible] (VISIBLE), hides it otherwise (GONE). */
fun View.showError(visible: Boolean) = com.microsoft.clarity.vd.b.o(this, visible)
