package robot.zaimer.ru.registration.dto

/** A step of the registration path, in the path's order. */
enum class RegistrationStep {
    PROFILE,
    PASSPORT,
    ADDRESS,
    ADDITIONAL_DATA
}
