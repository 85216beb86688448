package blockedcustomer

import android.content.Context
import android.content.Intent
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens

/** The blocked customer's one way on: the chat with support. */
class BlockedCustomerPresenter(private val context: Context) {
    fun openChat() = context.startActivity(
        Screens.Assistant(context.getString(R.string.verbox_support_tab_id)).getActivityIntent(context)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
