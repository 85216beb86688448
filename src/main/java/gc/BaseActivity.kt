package gc

import androidx.appcompat.app.AlertDialog
import moxy.MvpAppCompatActivity
import robot.zaimer.ru.R

/** An activity with a Moxy presenter that shows its errors in dialogs. */
abstract class BaseActivity : MvpAppCompatActivity() {

    /** Shows [message] with a [buttonText] button that runs [retry]. */
    fun showRetryDialog(message: String, buttonText: String, retry: () -> Unit) {
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(buttonText) { _, _ -> retry() }
            .setNegativeButton(R.string.cancel_button_text, null)
            .show()
    }

    /** Tells that something went wrong; the screen is left as it is. */
    fun showRetryErrorDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.error_something_went_wrong)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
