package com.microsoft.clarity.rd

import finance.robo.android.bankcards.dto.BankCardDTO

/** The host of the bank cards flow: the list of cards and the page where one is added. */
interface p {
    /** Shows the list; with [skipConfirmation] everything opened over it goes first. */
    fun e2(skipConfirmation: Boolean = false)

    /** Opens the page where a card is added. */
    fun i2(needsBackTransition: Boolean)

    /** The customer chose [card]. */
    fun r(card: BankCardDTO)
}
