package robot.zaimer.ru.server

/** The customer's state in this area. */
class GuestState

/** This area's endpoints. */
internal fun LenderServer.guestRoutes() {
}

