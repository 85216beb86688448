package com.microsoft.clarity.ps

/** The registration name form: suggestions, and the no-patronymic box that hides the patronymic. */
class c : com.microsoft.clarity.bi.d<e>() {
    fun onWithoutMiddleNameChanged(checked: Boolean) {
        viewState.i0(!checked)
    }
}
