package com.microsoft.clarity.yd

import android.content.pm.ActivityInfo

/** The screen orientation an activity asks for. */
enum class YaActivityOrientation(val value: Int) {
    SCREEN_ORIENTATION_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    SCREEN_ORIENTATION_UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
}
