package com.microsoft.clarity.sn

import com.microsoft.clarity.bq.e

/** Presenter of the change of the offer's issue method: the chosen method goes back to the offer. */
class c : com.microsoft.clarity.pn.a<i>() {
    override fun choose(name: e) = viewState.y1(name)
}
