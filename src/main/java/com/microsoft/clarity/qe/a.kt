package com.microsoft.clarity.qe

import moxy.MvpPresenter

/** Presenter of an info screen: handles a click on the screen's button. */
abstract class a<V : c> : MvpPresenter<V>() {
    abstract fun onButtonClick()
}
