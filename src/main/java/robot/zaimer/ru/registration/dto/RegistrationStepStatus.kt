package robot.zaimer.ru.registration.dto

/** Where the customer stands with a registration step. */
enum class RegistrationStepStatus {
    DONE,
    CURRENT,
    WAITING
}
