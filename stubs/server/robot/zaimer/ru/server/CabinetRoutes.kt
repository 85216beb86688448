package robot.zaimer.ru.server

import com.google.gson.JsonObject

/** The customer's state in this area. */
class CabinetState

/** This area's endpoints. */
internal fun LenderServer.cabinetRoutes() {
}

/** The customer's open step in this area, or null when none is open. */
internal fun LenderServer.cabinetMilestone(customer: LenderServer.Customer): JsonObject? = null

