/*
 * Shows a dialog that explains why some permissions are needed, and requests them from the
 * activity when OK is tapped. The message resource, request code and permission list all come from
 * the fragment arguments. showIfPermissionsMissing checks each listed permission against the given
 * context. It shows the dialog only if some permission is not granted and the manager holds no
 * fragment of exactly this class.
 */
package finance.robo.android.core.permissions

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import robot.zaimer.ru.R

class PermissionInstructionDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val messageResId = requireArguments().getInt("arg_message_res_id")
        // getInt returns 0 when the key is absent, which equals NO_REQUEST_CODE.
        val requestCode = requireArguments().getInt("arg_request_code")

        return AlertDialog.Builder(requireActivity())
            .setMessage(getString(messageResId))
            .setPositiveButton(
                R.string.ok,
                { _, _ -> ActivityCompat.requestPermissions(requireActivity(), getPermissions().toTypedArray(), requestCode) }
            )
            .create()
    }

    fun getPermissions(): List<String> {
        // Missing arguments or a missing key give an empty list, which showIfPermissionsMissing
        // counts as nothing missing.
        return arguments?.getStringArrayList("arg_permissions").orEmpty()
    }

    companion object {
        const val NO_REQUEST_CODE = 0

        @JvmStatic
        fun showIfPermissionsMissing(
            dialog: PermissionInstructionDialog,
            manager: FragmentManager,
            context: Context
        ): Boolean {
            // проверяем что все разрешения выданы
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false

            val notGrantedPermissions = dialog.getPermissions().filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }
            val have = notGrantedPermissions.isNotEmpty()
            if (have && manager.fragments.firstOrNull { it::class.java == PermissionInstructionDialog::class.java } == null) {
                dialog.show(manager, null)
            }
            // True whenever permissions are missing, even if an existing instance meant no new
            // dialog was shown.
            return have
        }
    }
}
