package com.microsoft.clarity.pt

import com.microsoft.clarity.qe.a

/** Presenter of the info screen whose button opens the link [h] it was given. */
class d : a<n>() {
    var h: String? = null

    /** Without a link the button does nothing. */
    override fun onButtonClick() {
        h?.let { viewState.z1(it) }
    }
}
