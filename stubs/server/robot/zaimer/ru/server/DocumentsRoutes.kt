package robot.zaimer.ru.server

/** The customer's state in this area. */
class DocumentsState

/** This area's endpoints. */
internal fun LenderServer.documentsRoutes() {
}
