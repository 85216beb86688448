package com.microsoft.clarity.rr

import com.microsoft.clarity.bq.e
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import robot.zaimer.ru.dto3.PaymentInfoDTO
import robot.zaimer.ru.network.PaymentApi

/** Presenter of the online ways to pay [info]: the card method opens the provider's card page. */
class d(private val info: PaymentInfoDTO) : com.microsoft.clarity.pn.a<f>() {
    private val router = get<com.microsoft.clarity.ao.a>().router

    override fun methodsCall(): retrofit2.Call<List<PaymentIssueMethodDTO>> = get<PaymentApi>().methods("online")

    override fun u(name: e, value: String) = choose(name)

    override fun choose(name: e) {
        if (name == e.CARD) router.navigateTo(Screens.PaymentWeb(info.applicationId, info.amount, info.type))
    }
}
