package com.microsoft.clarity.rq

import com.microsoft.clarity.cq.e
import com.microsoft.clarity.cq.q
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.dto3.ScheduleItemDTO

/** The issued installment: its status, a notice, the chosen payment and the schedule. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface InstallmentActiveView : com.microsoft.clarity.yd.i {
    fun y(show: Boolean, title: String, message: String, level: com.microsoft.clarity.wm.q)

    /** A prepayment of [paymentDetails]; [withBalance] when the balance goes first. */
    fun I1(paymentDetails: q, withBalance: Boolean)

    /** The scheduled payment of [paymentDetails]; [useBalance] when the balance goes first. */
    fun k0(paymentDetails: q, useBalance: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun x2(schedule: List<ScheduleItemDTO>)

    fun X3(installment: e)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias j = InstallmentActiveView
