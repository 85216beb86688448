package com.microsoft.clarity.vg

import finance.robo.android.photoid.ui.photolist.APhotoListFragment

/** A tap on a row of [fragment]'s list goes to its presenter. */
class a(private val fragment: APhotoListFragment<*, *>) : (j) -> Unit {
    override fun invoke(item: j) = fragment.presenter.onItemClick(item)
}
