/*
 * Stand-in for the support chat SDK's chat activity base (not served here): an activity whose
 * content holds the SDK's chat view, found once the content is set.
 */
package com.microsoft.clarity.lc

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

open class a : AppCompatActivity() {
    /** The chat view of the content. */
    lateinit var a_4: f

    override fun onContentChanged() {
        super.onContentChanged()
        find(window.decorView)?.let { a_4 = it }
    }

    private fun find(view: View): f? = when (view) {
        is f -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
