/*
 * Three phone kinds; ordinals follow this declaration order.
 */
package robot.zaimer.ru.dto

enum class PhoneType {
    MOBILE, HOME, WORK
}
