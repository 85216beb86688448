package com.microsoft.clarity.spans

import android.text.style.ClickableSpan
import android.view.View

/** A span of text that runs [onClick] when tapped. */
class ClickableTextSpan(private val onClick: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) = onClick()
}
