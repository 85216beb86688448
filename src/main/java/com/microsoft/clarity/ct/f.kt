package com.microsoft.clarity.ct

/** The camera for the smart service's passport photo. */
interface SmartMakePhotoView : com.microsoft.clarity.ug.f

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias f = SmartMakePhotoView
