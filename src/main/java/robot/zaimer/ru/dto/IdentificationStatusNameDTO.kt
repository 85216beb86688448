/*
 * Identification statuses; same four names, same order as IdentificationStatus.
 */
package robot.zaimer.ru.dto

enum class IdentificationStatusNameDTO {
    NEW, IN_PROCESS, SUCCESS, FAILED
}
