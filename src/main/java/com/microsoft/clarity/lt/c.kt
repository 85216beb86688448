package com.microsoft.clarity.lt

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes

/** Opens the company's page in a social network, outside the app. */
class c(private val context: Context) {
    fun open(@StringRes link: Int) = context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(link))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
