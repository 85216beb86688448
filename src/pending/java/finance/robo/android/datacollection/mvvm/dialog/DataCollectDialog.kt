/*
 * Runs the same flow as a dialog: an AlertDialog built from a custom layout, whose positive tap
 * goes to the view model and whose permission requests run through the system launcher. It closes
 * when the view model emits closeDialog or when the negative button is pressed, and any dismissal
 * posts onFinish to the parent fragment manager.
 */
package finance.robo.android.datacollection.mvvm.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.microsoft.clarity.jf.g
import kotlinx.coroutines.launch
import robot.zaimer.ru.R

class DataCollectDialog : Hilt_DataCollectDialog(), g {

    private val viewModel: DataCollectDialogViewModel by viewModels(ownerProducer = { this })
    /**
     * The grant result is ignored; the view model is only told the check ended.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        viewModel.onPermissionChecked()
    }
    private var containerView: ViewGroup? = null

    override fun c(): DataCollectDialogViewModel = viewModel

    override fun I4(savedInstanceState: Bundle?): Dialog {
        super.I4(savedInstanceState)
        val view = View.inflate(activity, R.layout.data_collect_dialog, null)
        val top: TextView = view.findViewById(R.id.dc_title)
        val bottom: TextView = view.findViewById(R.id.dc_message)
        containerView = view.findViewById(R.id.dc_container)

        top.text = getString(R.string.data_collect_dialog_title)
        bottom.text = getString(R.string.data_collect_dialog_message)
        val dialog = AlertDialog.Builder(requireContext()).apply {
            setView(view)
            setPositiveButton(getString(R.string.data_collect_dialog_positive_button_text)) { _, _ -> }
            // The empty handler still lets AlertDialog dismiss itself, which leads to onDismiss
            // and the onFinish result.
            setNegativeButton(getString(R.string.data_collect_dialog_negative_button_text)) { _, _ -> }
        }.create()
        // Buttons exist only after show, and replacing the positive listener here bypasses
        // AlertDialog's auto-dismiss, so the dialog stays open until closeDialog fires.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                viewModel.positiveClick()
            }
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Fires for every dismissal path, including closeDialog, the negative button, back presses
        // and outside taps.
        sendResult("DataCollectResultKeys.onFinish")
    }

    override fun y2(owner: LifecycleOwner, state: Lifecycle.State, screenConfig: com.microsoft.clarity.ie.d?) {
        super.y2(owner, state, screenConfig)
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.openPermissionDialog.collect { permissions ->
                    permissionLauncher.launch(permissions)
                }
            }
        }
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                viewModel.closeDialog.collect {
                    dismiss()
                }
            }
        }
    }

    private fun sendResult(requestKey: String, result: Bundle = Bundle()) {
        result.putString("DataCollectResultKeys.requestKey", requestKey)

        // Unlike the fragment, there is no choice of target manager; results go to the parent.
        parentFragmentManager.setFragmentResult("DataCollectResultKeys.requestKey", result)
    }
}
