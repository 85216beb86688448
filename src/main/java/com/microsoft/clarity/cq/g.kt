package com.microsoft.clarity.cq

import com.google.gson.annotations.SerializedName
import robot.zaimer.ru.dto3.ProlongationInfoDTO

/**
 * The issued loan in the cabinet: [c] days overdue (0 when not), [f_3] the debt to pay, the least
 * and the most one payment may be, and its prolongation [k] when one is open.
 */
class g(
    @SerializedName("id") val a: Long,
    @SerializedName("overdueDays") val c: Int,
    @SerializedName("debt") val f_3: Double,
    @SerializedName("minAmount") val minAmount: Double,
    @SerializedName("maxAmount") val maxAmount: Double,
    @SerializedName("prolongation") val k: ProlongationInfoDTO?,
)
