package com.microsoft.clarity.tt

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import robot.zaimer.ru.R

/** Fallback for a link no installed app can open: copies it and tells the user so. */
object f {
    fun b(context: Context, link: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(link, link))
        Toast.makeText(context, context.getString(R.string.core_lists_link_copied, link), Toast.LENGTH_LONG).show()
    }
}
