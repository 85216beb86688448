package com.microsoft.clarity.ke

import android.view.View
import androidx.appcompat.widget.Toolbar

/**
 * The activity that hosts the screens: its progress, its error view, messages and the toolbar.
 */
interface d {
    fun M2(loading: Boolean)

    fun A2(refresh: (() -> Unit)?)

    fun P3(refresh: (() -> Unit)?)

    fun F0(action: () -> Unit, title: Int, details: Int, actionText: Int)

    /** Makes [toolbar] the action bar. */
    fun J(toolbar: Toolbar?, hasHomeAsUpEnabled: Boolean, homeIndicatorId: Int)

    /** A message with an action button. */
    fun K3(text: String?, action: String?, listener: View.OnClickListener?)

    fun X0(message: String)

    /** The host's error view. */
    fun i(): com.microsoft.clarity.yd.j?
}
