/*
 * Checks that a value string stands for the same checked state as arg.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

class CheckedRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        try {
            // toBoolean gives true only for "true" in any letter case, so any other arg or value
            // counts as false.
            val targetChecked = arg.toBoolean()
            val valueChecked = value.toBoolean()
            // With arg "true", the value "yes" reads as false and fails, while "TRUE" passes.
            return if (valueChecked != targetChecked) {
                ValidationError(R.string.validation_error_checked)
            } else {
                null
            }
        } catch (numberFormatException: NumberFormatException) {
        }
        return ValidationError(R.string.validation_error_checked)
    }
}
