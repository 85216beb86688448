/*
 * Identification statuses; same names and order as IdentificationStatusNameDTO.
 */
package robot.zaimer.ru.milestone.entity

enum class IdentificationStatus {
    NEW, IN_PROCESS, SUCCESS, FAILED
}
