package com.microsoft.clarity.b6

import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

/** Links and ticks of the consent screens. */
object n5 {
    /** Makes the first [link] in [text] clickable, running [onClick]; the text stays as it is without it. */
    fun b(text: Spannable, link: String, onClick: () -> Unit) {
        val start = text.indexOf(link)
        if (start < 0) return
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        }, start, start + link.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** True when every check box in [container] is ticked. */
    fun d(container: ViewGroup): Boolean = (0 until container.childCount).map { container.getChildAt(it) }.all { child ->
        when (child) {
            is CompoundButton -> child.isChecked
            is ViewGroup -> d(child)
            else -> true
        }
    }
}
