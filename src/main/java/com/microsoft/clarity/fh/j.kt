package com.microsoft.clarity.fh

/** The presenter of the app's PIN code screen. */
class j : a<com.microsoft.clarity.gh.j>()
