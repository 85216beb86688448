package com.microsoft.clarity.cg

/** A backend URL of the dev-mode list; [chosen] when the app talks to it. */
data class a(val url: String, val chosen: Boolean)
