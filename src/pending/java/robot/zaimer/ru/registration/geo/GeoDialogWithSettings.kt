package robot.zaimer.ru.registration.geo

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.microsoft.clarity.e.b
import com.microsoft.clarity.nj.c
import com.microsoft.clarity.nj.d
import com.microsoft.clarity.so.i
import com.microsoft.clarity.h6.z
import finance.robo.android.datacollection.ui.GeoDialog
import finance.robo.android.documents.entity.Document
import robot.zaimer.ru.R

class GeoDialogWithSettings : GeoDialog() {

    // resolved lazily from the DI container
    private val lazyService: c = d.a(1) {
        (z.g(this).b_3 as com.microsoft.clarity.zl.c).c().b(i::class, null, null)
    }

    override fun showDocuments(documents: List<Document>) {
        // Before the dialog exists this is null: rows are still inflated but never added.
        val container = dialog?.findViewById<ViewGroup?>(R.id.dc_container)
        documents.forEach { document ->
            View.inflate(activity, R.layout.list_item_agreement, null).apply {
                findViewById<TextView>(R.id.title).text = document.title
                setOnClickListener(com.microsoft.clarity.kf.c(document, this@GeoDialogWithSettings))
                container?.addView(this)
            }
        }
    }

    /**
     * Registered in a property initializer because registering after the fragment is created
     * throws IllegalStateException.
     */
    private val permissionLauncher2: b<Array<String>> = registerForActivityResult(
        com.microsoft.clarity.f.b(),
        com.microsoft.clarity.l4.b(this, 18)
    )

    override fun getPermissionLauncher(): b<Array<String>> = permissionLauncher2

    // only coarse location is requested, whatever was passed in
    override fun requestPermissions(permissions: List<String>) {
        super.requestPermissions(com.microsoft.clarity.g.a.u("android.permission.ACCESS_COARSE_LOCATION"))
    }
}
