/*
 * Checks that the value holds only Cyrillic letters and a few separators.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

/**
 * Validates string by cyrillic characters
 *
 * arg:         Not used
 *
 */
class OnlyCyrillicRule(arg: String) : ValidationRule(arg) {

    /**
     * The + quantifier needs at least one character, so an empty value fails. Allowed are Cyrillic
     * letters including ё and Ё, whitespace, hyphen and backtick.
     */
    private val regex = Regex("^[а-яёА-ЯЁ\\s\\-\\`]+$")

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        return if (!regex.matches(value)) {
            ValidationError(R.string.validation_error_only_cyrillic, emptyArray())
        } else {
            null
        }
    }
}
