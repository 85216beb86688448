package com.microsoft.clarity.ke

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/** An error view with its own toolbar, for screens shown before any toolbar of theirs exists. */
abstract class c(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    com.microsoft.clarity.yd.f(context, attrs, defStyleAttr) {

    abstract val toolBar: Toolbar
}
