package robot.zaimer.ru.server

import com.google.gson.JsonObject

/** The customer's state in this area. */
class NewLoanState

/** This area's endpoints. */
internal fun LenderServer.newLoanRoutes() {
}

/** The customer's open step in this area, or null when none is open. */
internal fun LenderServer.newLoanMilestone(customer: LenderServer.Customer): JsonObject? = null

