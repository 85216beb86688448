package com.microsoft.clarity.qe

import moxy.MvpView

/** An info screen: a title, texts, an image and a button. */
interface c : MvpView
