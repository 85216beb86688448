package com.microsoft.clarity.xt

import androidx.fragment.app.Fragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** A screen whose fragment [b] builds. */
abstract class b : SupportAppScreen() {
    abstract fun b(): Fragment

    override fun getFragment(): Fragment = b()
}
