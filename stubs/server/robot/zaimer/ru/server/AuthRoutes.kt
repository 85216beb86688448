package robot.zaimer.ru.server

/** The customer's state in this area. */
class AuthState

/** This area's endpoints. */
internal fun LenderServer.authRoutes() {
}

