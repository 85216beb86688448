/*
 * Checks that a non-empty value has exactly the character count given in arg.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

/**
 * Validates string by length
 *
 * arg:         Not empty string with number of digits for equality check
 */
class DigitsRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        // An empty value passes, so presence is left to other rules.
        if (value.isEmpty()) {
            return null
        }
        try {
            val length = arg.toInt()
            // Characters are counted, not digits: with arg "4", "12a4" passes and "123" fails.
            if (value.length != length) {
                return ValidationError(R.string.validation_error_digits_wrong_length, arrayOf(arg))
            }
        } catch (numberFormatException: NumberFormatException) {
            // A non-numeric arg gives a generic digits error with no format arguments.
            return ValidationError(R.string.validation_error_digits, emptyArray())
        }
        return null
    }
}
