/*
 * Checks PermissionInstructionDialog.showIfPermissionsMissing. While CAMERA is not granted, it
 * returns true and shows the dialog with the message resource from its arguments. The positive
 * button then asks the activity for the listed permissions under request code 42. Once the
 * permission is granted, it returns false and no dialog fragment is added. Robolectric's activity
 * shadow both grants permissions and records the last permission request.
 */
package finance.robo.android.core.permissions

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R

@RunWith(RobolectricTestRunner::class)
class PermissionInstructionDialogTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh activity and a
     * grant in one test does not carry into the other.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun instruction() = PermissionInstructionDialog().apply {
        arguments = Bundle().apply {
            // Any string resource serves here; the test only compares the shown message with this
            // resource's text.
            putInt("arg_message_res_id", R.string.network_error_text)
            putInt("arg_request_code", 42)
            putStringArrayList("arg_permissions", arrayListOf(Manifest.permission.CAMERA))
        }
    }

    @Test
    fun okRequestsTheMissingPermissions() {
        val shown = PermissionInstructionDialog.showIfPermissionsMissing(instruction(), activity.supportFragmentManager, activity)
        ShadowLooper.idleMainLooper()
        assertTrue(shown)
        val alert = activity.supportFragmentManager.fragments.filterIsInstance<PermissionInstructionDialog>().single().dialog as AlertDialog
        assertEquals("Нет соединения с сервером", alert.findViewById<TextView>(android.R.id.message)!!.text)

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(42, request.requestCode)
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
    }

    @Test
    fun nothingIsShownOnceThePermissionsAreGranted() {
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA)
        assertFalse(PermissionInstructionDialog.showIfPermissionsMissing(instruction(), activity.supportFragmentManager, activity))
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.fragments.firstOrNull { it is PermissionInstructionDialog })
    }
}
