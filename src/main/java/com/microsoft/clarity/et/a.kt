package com.microsoft.clarity.et

/** The wait for the passport photo of the smart service. */
class a : com.microsoft.clarity.xs.d(false)
