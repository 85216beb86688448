package com.microsoft.clarity.wr

/** The photo ID's list of photos. */
interface ZaymerPhotoListView : com.microsoft.clarity.vg.o

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias n = ZaymerPhotoListView
