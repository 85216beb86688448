package com.microsoft.clarity.mf

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The geo dialog's presenter: which location permissions to ask for, and when the dialog is done. */
class z : MvpPresenter<b0>(), KoinComponent {

    private val context: Context = get()

    /** Asks for the location permissions not granted yet. */
    fun q() = viewState.requestPermissions(
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
    )

    /** The permissions are settled, whatever the answer: the dialog is done. */
    fun r() = viewState.finish()
}
