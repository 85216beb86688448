package robot.zaimer.ru.server

import com.google.gson.JsonObject

/** The customer's state in this area. */
class RegistrationState

/** This area's endpoints. */
internal fun LenderServer.registrationRoutes() {
}

/** The customer's open step in this area, or null when none is open. */
internal fun LenderServer.registrationMilestone(customer: LenderServer.Customer): JsonObject? =
    if (customer.registered) null else milestoneOf("Registration")

