package com.microsoft.clarity.mf

/** Which fragment manager gets the data-collection screen's result: the activity's or the parent's. */
enum class t { SUPPORT, PARENT }
