package com.microsoft.clarity.nt

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.microsoft.clarity.e3.SupportView
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens

/** The support sheet's presenter: its actions are [g]. */
class d : MvpPresenter<SupportView>(), KoinComponent {

    val g = Support(get())

    /** The ways to reach support. */
    class Support(private val context: Context) {
        /** Opens the chat on the support tab. */
        fun a() = context.startActivity(
            Screens.Assistant(context.getString(R.string.verbox_support_tab_id)).getActivityIntent(context)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )

        /** Dials the support line, or its short number when [short]. */
        fun g(short: Boolean) {
            val phone = context.getString(if (short) R.string.support_phone_short else R.string.support_phone)
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
