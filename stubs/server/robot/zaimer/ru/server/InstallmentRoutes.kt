package robot.zaimer.ru.server

import com.google.gson.JsonObject

/** The customer's state in this area. */
class InstallmentState

/** This area's endpoints. */
internal fun LenderServer.installmentRoutes() {
}

/** The open installment step, or null. */
internal fun LenderServer.installmentMilestone(customer: LenderServer.Customer): JsonObject? = null
