/*
 * Checks that the value parses as a 32-bit Int.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

/**
 * Validates string by value
 *
 * arg:         Not used
 *
 */
class IntegerRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        return try {
            // The parsed number is dropped and only the exception matters, so "1.5", an empty
            // string and numbers beyond Int range all fail.
            value.toInt()
            null
        } catch (numberFormatException: NumberFormatException) {
            ValidationError(
                R.string.validation_error_integer,
                emptyArray()
            )
        }
    }
}
