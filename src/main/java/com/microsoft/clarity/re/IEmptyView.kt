package com.microsoft.clarity.re

/** The placeholder a list shows while it has no items. */
interface IEmptyView {
    fun setVisible(visible: Boolean)
}
