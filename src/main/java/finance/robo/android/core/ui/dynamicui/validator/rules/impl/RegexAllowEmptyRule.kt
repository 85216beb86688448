/*
 * Works like the regex rule, but an empty value passes before the pattern is used.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R
import java.util.regex.Pattern

class RegexAllowEmptyRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        // trim('/') strips every leading and trailing slash, so "/^\d+$/" becomes "^\d+$".
        val trimmedArg = arg.trim('/')
        val isEmptyAllowed = value.isEmpty()
        if (isEmptyAllowed) {
            return null
        }
        // The pattern is compiled on each call, matches() needs the whole value to fit, and a
        // malformed pattern throws out of validate.
        return if (!Pattern.compile(trimmedArg).matcher(value).matches()) {
            ValidationError(R.string.validation_error_regex, emptyArray())
        } else {
            null
        }
    }
}
