package com.microsoft.clarity.ve

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a document in an app the user picks. */
class e {
    companion object a {
        /** Opens the document at [path] (an address), with [title] over the choice of app. */
        fun a(context: Context, path: String, title: String?) {
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(path))
            context.startActivity(Intent.createChooser(view, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
