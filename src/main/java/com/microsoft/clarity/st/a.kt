package com.microsoft.clarity.st

import robot.zaimer.ru.network.ProfileApi

/** The bank cards service of the payout screens. */
interface a {
    fun a(): ProfileApi?
}
