/*
 * Sends the sheet's amount to the presenter, which clamps it to the payment's range; a missing key
 * reads as 0.0.
 */
package com.microsoft.clarity.rq

import android.os.Bundle
import robot.zaimer.ru.installmentflow.active.InstallmentActiveFragment

/** The exact-amount sheet's result: the prepayment's amount. */
class m(private val fragment: InstallmentActiveFragment) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        fragment.presenter.onAmount(result.getDouble("amount_result"))
    }
}
