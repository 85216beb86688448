package robot.zaimer.ru.server

/** The customer's state in this area. */
class PushState

/** This area's endpoints. */
internal fun LenderServer.pushRoutes() {
}

