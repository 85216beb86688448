package com.microsoft.clarity.pt

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.microsoft.clarity.qe.a
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Presenter of the forced-update screen: its button opens the app's page in the store, or the link
 * [h] when the screen was given one. The screen hands it no context: the application's comes from Koin.
 */
class f : a<ForcedUpdateView>(), KoinComponent {
    var h: String? = null

    override fun onButtonClick() {
        val context: Context = get()
        val link = h ?: "market://details?id=${context.packageName}"
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // No installed app can open the link; the screen stays as it is.
        }
    }
}

/** The forced-update screen: an info screen whose presenter acts alone. */
interface ForcedUpdateView : com.microsoft.clarity.qe.c
