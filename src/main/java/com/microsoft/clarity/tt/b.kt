package com.microsoft.clarity.tt

import robot.zaimer.ru.R

/** The illustrations of the information screens, by their number. */
object b {
    object a {
        fun a(number: Int): Int = when (number) {
            4 -> R.drawable.registration_already_registered
            else -> R.drawable.registration_already_registered
        }
    }
}
