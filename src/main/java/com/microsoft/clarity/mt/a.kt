package com.microsoft.clarity.mt

import android.net.Uri

/** A deep link the app was opened with. */
data class a(val action: String, val data: Uri)
