package com.microsoft.clarity.rr

/** The page of the ways to pay online (by card). */
interface OnlinePaymentMethodsView : com.microsoft.clarity.pn.h

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias f = OnlinePaymentMethodsView
