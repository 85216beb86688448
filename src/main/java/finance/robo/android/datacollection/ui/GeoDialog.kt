/*
 * Shows an alert dialog with a title, a message and document links, whose positive button calls
 * `presenter.q()` while the dialog stays open. When `requestPermissions` is called, it either
 * launches the system permission prompt or, for an empty list, calls `presenter.r()` directly; the
 * launcher callback also calls `presenter.r()`. Errors and messages all end up as long toasts
 * through `X0`. Every dismissal posts an onFinish fragment result.
 */
package finance.robo.android.datacollection.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.setFragmentResult
import com.microsoft.clarity.mf.b0
import com.microsoft.clarity.mf.z
import finance.robo.android.core.base.mvp.MvpAppCompatDialogFragment
import finance.robo.android.documents.entity.Document
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

open class GeoDialog : MvpAppCompatDialogFragment(), b0 {
    /**
     * Looks inside the dialog window, so it does nothing when no dialog exists.
     */
    override fun M2(value: Boolean) {
        dialog?.findViewById<View>(R.id.dialogProgressLayout)?.run {
            if (value) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    private var container: ViewGroup? = null

    /**
     * The grant map is ignored. `presenter.r()` runs whatever the user answers, just as it does
     * for an empty permission list.
     */
    open val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            { presenter.r() }
    )

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }

    /**
     * The ktx `setFragmentResult` extension sends the result to `parentFragmentManager`.
     */
    private fun sendFragmentResult(result: String, bundle: Bundle) {
        bundle.putString("DataCollectResultKeys.requestKey", result)
        setFragmentResult("DataCollectResultKeys.requestKey", bundle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = View.inflate(activity, R.layout.geo_dialog, null)
        val title = dialogView.findViewById<TextView>(R.id.dc_title)
        val message = dialogView.findViewById<TextView>(R.id.dc_message)
        // `container` stays null until the dialog is created. Documents passed to `showDocuments` before then
        // are not shown.
        container = dialogView.findViewById<ViewGroup>(R.id.dc_container)

        title.text = getString(R.string.geo_dialog_title)
        message.text = getString(R.string.geo_dialog_message)

        val dialog = AlertDialog.Builder(requireContext())
        dialog.setView(dialogView)
        // Even empty listeners let AlertDialog buttons dismiss the dialog on click. The positive
        // one is replaced once the dialog is shown.
        dialog.setPositiveButton(getString(R.string.geo_dialog_positive_button_text)) { _, _ -> }
        dialog.setNegativeButton(getString(R.string.geo_dialog_negative_button_text)) { _, _ -> }

        val finalDialog = dialog.create()
        // `getButton` only returns the button after the dialog is shown, so the override has to
        // happen in the show listener. Setting the click listener directly replaces AlertDialog's
        // dismiss-on-click behaviour.
        finalDialog.setOnShowListener {
            // The positive button asks for the permissions and keeps the dialog open meanwhile
            finalDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { presenter.q() }
        }
        return finalDialog
    }

    /**
     * This method, `F0` and `P3` all resolve a string resource and show it through `X0`. They do
     * nothing while the dialog is detached from a context.
     */
    override fun A2(function: (() -> Unit)?) {
        context?.getString(R.string.data_collect_dialog_message_network_error)?.let { X0(it) }
    }

    override fun F0(action: () -> Unit, errorType: Int, errorText: Int, buttonText: Int) {
        context?.getString(errorText)?.let { X0(it) }
    }

    override fun P3(function: (() -> Unit)?) {
        context?.getString(R.string.data_collect_dialog_unknown_error)?.let { X0(it) }
    }

    override fun a(path: String, name: String?, title: String?) {
        context?.let { context ->
            com.microsoft.clarity.ve.e.a.a(context, path, title)
        }
    }

    /**
     * Rows are appended to `container` and never cleared, so repeated calls add duplicates.
     */
    override fun showDocuments(documents: List<Document>) {
        for (document in documents) {
            val view = View.inflate(activity, R.layout.list_item_agreement, null)
            val titleTv = view.findViewById<TextView>(R.id.title)
            titleTv.text = document.title

            view.setOnClickListener { a(document.url ?: return@setOnClickListener, document.title, document.title) }

            container?.addView(view)
        }
    }

    @InjectPresenter
    lateinit var presenter: z

    /**
     * Below API 23 the dialog is dismissed first, and the branch below still runs afterwards.
     */
    override fun requestPermissions(permissions: List<String>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dismiss()
        }
        if (permissions.isEmpty()) {
            presenter.r()
        } else {
            permissionLauncher.launch(permissions.toTypedArray())
        }
    }

    /**
     * Runs for every dismissal path: the negative button, `finish`, back press or an outside
     * touch.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        sendFragmentResult("DataCollectResultKeys.onFinish", Bundle())
    }

    override fun u(messageRes: Int) {
        context?.getString(messageRes)?.let { X0(it) }
    }

    /**
     * Every error and message path in this dialog ends here as a long toast.
     */
    override fun X0(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Dismissing triggers `onDismiss`, which posts the onFinish result.
     */
    override fun finish() {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
