/*
 * Opens the instruction screen for the offline payment method the customer picks, passing the
 * application id. For a bank transfer it also passes the loaded method entry and the amount as a
 * Float. The method list comes from the "offline" call given to the base presenter.
 */
package com.microsoft.clarity.qr

import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import robot.zaimer.ru.dto3.PaymentInfoDTO
import robot.zaimer.ru.network.PaymentApi
import com.microsoft.clarity.bq.e as Method

/** Presenter of the offline ways to pay [info]: each method opens its instruction. */
class c(private val info: PaymentInfoDTO) : com.microsoft.clarity.pn.a<e>() {
    private val router = get<com.microsoft.clarity.ao.a>().router

    override fun methodsCall(): retrofit2.Call<List<PaymentIssueMethodDTO>> = get<PaymentApi>().methods("offline")

    override fun u(name: Method, value: String) = choose(name)

    override fun choose(name: Method) {
        when (name) {
            Method.SBERBANK_ONLINE -> router.navigateTo(Screens.SberbankOnline(info.applicationId))
            // Finds the loaded method entry with the same name; first throws
            // NoSuchElementException if the list returned by s() has no BANK entry.
            Method.BANK -> router.navigateTo(Screens.BankRepayment(info.applicationId, s().first { it.paymentMethodName == name }, info.amount.toFloat()))
            Method.QIWI -> router.navigateTo(Screens.QiwiMethods)
            Method.ELECSNET -> router.navigateTo(Screens.ElecsnetRepayment)
            Method.CONTACT -> router.navigateTo(Screens.ContactRepayment)
            else -> Unit
        }
    }
}
