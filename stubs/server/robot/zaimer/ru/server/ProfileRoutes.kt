package robot.zaimer.ru.server

/** The customer's state in this area. */
class ProfileState

/** This area's endpoints. */
internal fun LenderServer.profileRoutes() {
}

