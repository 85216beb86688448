/*
 * Builds a consent dialog that lists agreement documents, requests runtime permissions and reports
 * errors as long toasts; a Moxy-injected presenter drives it through the overridden callbacks.
 * Tapping the positive button hands control to presenter.onAccept while the dialog stays open; the
 * presenter can then fill the document list, toggle the progress overlay or ask for permissions.
 * Every dismissal, whether by the negative button, back press or finish, posts a fragment result
 * under a fixed request key so the host can continue.
 */
package finance.robo.android.datacollection.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.setFragmentResult
import com.microsoft.clarity.mf.g
import com.microsoft.clarity.mf.h
import com.microsoft.clarity.mf.j
import com.microsoft.clarity.ve.e
import finance.robo.android.core.base.mvp.MvpAppCompatDialogFragment
import finance.robo.android.documents.entity.Document
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class DataCollectDialog : MvpAppCompatDialogFragment(), j {

    /**
     * Document rows are added here. It is null until onCreateDialog runs, and rows added before
     * then are silently dropped.
     */
    private var container: ViewGroup? = null

    @InjectPresenter
    lateinit var presenter: h

    /**
     * Registered as a property initializer so it exists before the fragment starts, as the
     * Activity Result API requires. The callback ignores the grant map, so granted and denied
     * permissions lead to the same follow-up that e runs for an empty list.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { _ ->
        presenter.r(g(presenter.o))
        presenter.e.finish()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // The request key and the bundle entry share one string, so a listener reads the entry
        // "DataCollectResultKeys.requestKey" and gets "DataCollectResultKeys.onFinish".
        sendResult("DataCollectResultKeys.onFinish")
    }

    override fun F0(action: () -> Unit, titleResId: Int, messageResId: Int, buttonTextResId: Int) {
        // Only the message is shown, and only while the fragment is attached.
        val message = context?.getString(messageResId) ?: return

        X0(message)
    }

    override fun e(permissions: List<String>) {
        if (permissions.isEmpty()) {
            presenter.r(g(presenter.o))
            presenter.e.finish()
        } else {

            permissionLauncher.launch(permissions.toTypedArray())
        }
    }

    override fun M2(progress: Boolean) {
        // This does nothing if the dialog has not been created or the layout has no progress view.
        dialog?.findViewById<View>(R.id.dialogProgressLayout)
            ?.let { view ->
                when (progress) {
                    true -> view.visibility = View.VISIBLE
                    false -> view.visibility = View.GONE
                }
            }
    }

    override fun finish() {
        dismiss()
    }

    override fun X0(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The view is inflated with no parent, because AlertDialog attaches it through setView.
        val dialogView = View.inflate(activity, R.layout.data_collect_dialog, null)
        val title = dialogView.findViewById<TextView>(R.id.dc_title)
        val message = dialogView.findViewById<TextView>(R.id.dc_message)
        this.container = dialogView.findViewById(R.id.dc_container)
        title.text = getString(R.string.data_collect_dialog_title)
        message.text = getString(R.string.data_collect_dialog_message)

        val dialog = AlertDialog.Builder(requireContext()).apply {
            setView(dialogView)
            // The listener is left null here and set in the show listener below. getButton only
            // returns the button after the dialog is shown.
            setPositiveButton(getString(R.string.data_collect_dialog_positive_button_text), null)
            setNegativeButton(getString(R.string.data_collect_dialog_negative_button_text)) { _, _ -> }
        }.create()
        dialog.setOnShowListener {
            // we operate with a button via this listener to have an ability to do not close the dialog
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { presenter.onAccept() }
        }

        return dialog
    }

    override fun d(documents: List<Document>) {
        // Each call appends rows without clearing earlier ones, so calling it twice lists every
        // document twice.
        for (item in documents) {
            val agreementElement = View.inflate(activity, R.layout.list_item_agreement, null)
            val agreementTextView = agreementElement.findViewById<TextView>(R.id.title)
            agreementTextView.text = item.title
            agreementElement.setOnClickListener {
                // A document with a null url ignores taps. The url is passed as both path and url.
                a(item.url ?: return@setOnClickListener, item.title, item.url)
            }
            container?.addView(agreementElement)
        }
    }

    override fun u(docsResId: Int) {
        val message = context?.getString(docsResId) ?: return

        X0(message)
    }

    override fun a(path: String, title: String?, url: String?) {
        val ctx = context ?: return

        // Only the context, path and title are forwarded. The url argument is not.
        e.a.a(ctx, path, title)
    }

    override fun A2(toRepeat: (() -> Unit)?) {
        val message = context?.getString(R.string.data_collect_dialog_message_network_error) ?: return

        X0(message)
    }

    override fun P3(toRepeat: (() -> Unit)?) {
        val message = context?.getString(R.string.data_collect_dialog_unknown_error) ?: return

        X0(message)
    }

    private fun sendResult(result: String, bundle: Bundle = Bundle()) {
        bundle.putString("DataCollectResultKeys.requestKey", result)
        setFragmentResult("DataCollectResultKeys.requestKey", bundle)
    }
}
