/*
 * Extends GeoDialog to list documents as clickable rows, to ask for coarse location only and to
 * handle the permission result itself. If the user refuses and the system will not prompt again,
 * the result handler opens the app settings screen through the service resolved from DI. Every
 * result, refused or granted, then ends with presenter.r.
 */
package robot.zaimer.ru.registration.geo

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher as b
import androidx.activity.result.contract.ActivityResultContracts
import com.microsoft.clarity.so.i
import finance.robo.android.datacollection.ui.GeoDialog
import finance.robo.android.documents.entity.Document
import org.koin.android.ext.android.getKoin
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens

class GeoDialogWithSettings : GeoDialog() {

    // resolved lazily from the DI container
    private val lazyService: Lazy<i> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<i>()
    }

    override fun showDocuments(documents: List<Document>) {
        // Without a dialog or without this container, the rows are still inflated but are attached
        // nowhere.
        val container = dialog?.findViewById<ViewGroup?>(R.id.dc_container)
        documents.forEach { document ->
            View.inflate(activity, R.layout.list_item_agreement, null).apply {
                findViewById<TextView>(R.id.title).text = document.title
                // For a document with a null url, a click on its row does nothing. Otherwise a
                // receives the url and the title twice.
                setOnClickListener { a(document.url ?: return@setOnClickListener, document.title, document.title) }
                container?.addView(this)
            }
        }
    }

    /**
     * Registering in a property initializer runs it during construction, before the fragment is
     * created, as registerForActivityResult requires.
     */
    private val permissionLauncher2: b<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        { results ->
            // A refusal the system will not ask about again can only be undone in the app's settings
            if (results.values.any { !it } && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                lazyService.value.navigateTo(Screens.AppSettings)
            }
            presenter.r()
        }
    )

    override val permissionLauncher: b<Array<String>> get() = permissionLauncher2

    // only coarse location is requested, whatever was passed in
    override fun requestPermissions(permissions: List<String>) {
        super.requestPermissions(listOf("android.permission.ACCESS_COARSE_LOCATION"))
    }
}
