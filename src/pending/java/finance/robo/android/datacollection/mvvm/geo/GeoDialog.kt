/*
 * A geolocation consent dialog, injected by Hilt, with title, message and two buttons, both of
 * which just close it. Its view model is created lazily and scoped to this fragment. On dismissal
 * it posts the same fragment result as the data collection dialog, so a listener cannot tell the
 * two apart by payload.
 */
package finance.robo.android.datacollection.mvvm.geo

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.microsoft.clarity.kf.g
import robot.zaimer.ru.R

class GeoDialog : Hilt_GeoDialog(), g {

    private var container: ViewGroup? = null

    private val viewModelDelegate by viewModels<GeoViewModel>()

    /**
     * Any permission result, granted or not, closes the dialog, which in turn fires onDismiss.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { _ ->
        dismiss()
    }

    override fun c(): GeoViewModel = viewModelDelegate

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog from the superclass is discarded; the AlertDialog built below is returned
        // instead.
        super.onCreateDialog(savedInstanceState)

        val geoDialog = View.inflate(activity, R.layout.geo_dialog, null)
        val title = geoDialog.findViewById<TextView>(R.id.dc_title)
        val message = geoDialog.findViewById<TextView>(R.id.dc_message)
        this.container = geoDialog.findViewById(R.id.dc_container)
        title.text = getString(R.string.geo_dialog_title)
        message.text = getString(R.string.geo_dialog_message)

        val dialog = AlertDialog.Builder(requireContext()).apply {
            setView(geoDialog)
            // Empty listeners still let AlertDialog dismiss itself on either button.
            setPositiveButton(getString(R.string.geo_dialog_positive_button_text)) { _, _ -> }
            setNegativeButton(getString(R.string.geo_dialog_negative_button_text)) { _, _ -> }
        }.create()
        dialog.setOnShowListener {
            // we operate with a button via this listener to have an ability to do not close the dialog
        }

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        sendResult("DataCollectResultKeys.onFinish")
    }

    private fun sendResult(result: String, bundle: Bundle = Bundle()) {
        bundle.putString("DataCollectResultKeys.requestKey", result)
        setFragmentResult("DataCollectResultKeys.requestKey", bundle)
    }
}
