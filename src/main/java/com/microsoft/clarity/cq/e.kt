package com.microsoft.clarity.cq

import com.google.gson.annotations.SerializedName
import robot.zaimer.ru.dto3.ScheduleItemDTO

/**
 * The issued installment: [b] what is left to pay by the schedule, [c] the next payment's date,
 * [d] the schedule of the payments still due, [e] days overdue (0 when not).
 */
class e(
    @SerializedName("id") val a: Long,
    @SerializedName("amount") val b: Double,
    @SerializedName("nextPaymentDate") val c: String,
    @SerializedName("schedule") val d: List<ScheduleItemDTO>,
    @SerializedName("overdueDays") val e: Int,
)
