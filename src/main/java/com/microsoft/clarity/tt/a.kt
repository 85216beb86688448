package com.microsoft.clarity.tt

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

/** Text with a link part. */
object a {
    /** Shows [text] in [view]; its underlined parts become links that run [onClick] with the link's text. */
    fun a(view: TextView, text: Spanned, onClick: (String) -> Unit) {
        val linked = SpannableString(text)
        text.getSpans(0, text.length, UnderlineSpan::class.java).forEach { span ->
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            linked.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick(text.substring(start, end))
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = linked
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}
