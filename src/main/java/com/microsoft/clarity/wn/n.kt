package com.microsoft.clarity.wn

/** The camera for the limit upgrade's photo. */
interface UpgradeLimitMakePhotoView : com.microsoft.clarity.ug.f

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias n = UpgradeLimitMakePhotoView
