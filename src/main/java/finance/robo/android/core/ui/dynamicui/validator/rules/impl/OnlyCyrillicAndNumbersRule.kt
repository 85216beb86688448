/*
 * Checks that the value holds only Cyrillic letters, digits and a few punctuation marks.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

/**
 * Validates string by cyrillic characters and numbers
 *
 * arg:         Not used
 *
 */
class OnlyCyrillicAndNumbersRule(arg: String) : ValidationRule(arg) {

    /**
     * The * quantifier lets an empty value pass. Allowed are digits, Cyrillic letters with ё and
     * Ё, hyphen, whitespace, period, comma, parentheses, backslash and slash.
     */
    private val regex = Regex("^[0-9А-яёЁ\\-\\s.,()\\\\/]*$")

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        return if (!regex.matches(value)) {
            ValidationError(R.string.validation_error_only_cyrillic_and_numbers, emptyArray())
        } else {
            null
        }
    }
}
