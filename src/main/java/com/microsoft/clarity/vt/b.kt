package com.microsoft.clarity.vt

/** The verification wait while the smart service reads the passport photo. */
class b : com.microsoft.clarity.ut.d()
