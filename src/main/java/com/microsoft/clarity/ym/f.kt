package com.microsoft.clarity.ym

import java.math.BigDecimal
import java.math.RoundingMode
import moxy.MvpPresenter

/**
 * The exact-amount sheet's presenter: the amount typed as rubles and kopecks, allowed from
 * [minAmount] to [maxAmount].
 */
class f(
    private val initialAmount: Double,
    private val minAmount: Double,
    private val maxAmount: Double,
) : MvpPresenter<AmountView>() {

    /** The amount as typed. */
    val o = Amount()

    override fun onFirstViewAttach() {
        viewState.q2(minAmount, maxAmount)
        viewState.j1(BigDecimal(maxAmount).setScale(0, RoundingMode.DOWN).toPlainString().length)
        val initial = BigDecimal(initialAmount).setScale(2, RoundingMode.HALF_UP)
        val rubles = initial.setScale(0, RoundingMode.DOWN)
        val kopecks = initial.subtract(rubles).movePointRight(2).setScale(0, RoundingMode.DOWN)
        viewState.d3(rubles.toPlainString(), if (kopecks.signum() == 0) "" else "%02d".format(kopecks.toInt()))
        r()
    }

    /** The amount changed: continuing is allowed within the range only. */
    fun r() {
        viewState.w1(o.a.signum() > 0 && o.a.toDouble() >= minAmount && o.a.toDouble() <= maxAmount)
    }

    /** Continue: the amount is sent when it is within the range. */
    fun s() {
        val amount = o.a.toDouble()
        if (amount >= minAmount && amount <= maxAmount) viewState.X2(amount)
    }

    /** [a] the amount, [b] its rubles and [c] its kopecks as typed. */
    class Amount {
        var a: BigDecimal = BigDecimal.ZERO
        var b: String = ""
        var c: String = ""

        fun a(): String = c

        fun b(): String = b
    }
}
