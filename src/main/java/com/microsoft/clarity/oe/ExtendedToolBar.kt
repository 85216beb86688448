package com.microsoft.clarity.oe

/** An activity whose own toolbar a full-screen page hides. */
interface ExtendedToolBar {
    fun a()
}
