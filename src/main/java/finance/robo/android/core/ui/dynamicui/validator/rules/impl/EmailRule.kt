/*
 * Checks the value against the Android platform's built-in e-mail address pattern.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import android.util.Patterns
import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

/**
 * Validates string by email pattern
 *
 * arg:         Not used
 */
class EmailRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        // The whole string must match, so an empty value or one with surrounding spaces fails.
        return if (Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            null
        } else {
            ValidationError(R.string.validation_error_email, emptyArray())
        }
    }
}
