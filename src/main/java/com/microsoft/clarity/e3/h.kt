package com.microsoft.clarity.e3

import moxy.MvpView

/** The support sheet: chat, the support line and its short number. */
interface SupportView : MvpView

/** Moxy's compiler needs an upper-case name; the sheet uses this one. */
typealias h = SupportView
