/*
 * Checks that the whole value matches the regular expression given in arg.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R
import java.util.regex.Pattern

/**
 * Validates string by regular expression.
 *
 * arg:         Regex string; surrounding '/' are trimmed
 *
 */
class RegexRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        val trimmedArg = arg.trim('/')
        // matches() needs a full match, so "abc" fails the pattern "b". An empty value is tested
        // too, and an invalid pattern throws from Pattern.compile.
        return if (!Pattern.compile(trimmedArg).matcher(value).matches()) {
            ValidationError(R.string.validation_error_regex, emptyArray())
        } else {
            null
        }
    }
}
