package robot.zaimer.ru.milestone.entity

/**
 * Состояния смарт-сервиса.
 */
sealed class SmartStateMilestone : Milestone()
