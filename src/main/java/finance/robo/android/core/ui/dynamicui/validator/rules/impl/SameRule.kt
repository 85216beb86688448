package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

/**
 * Validates two strings by equality
 *
 * [value] and [extraValue] not equal
 *
 * arg:         Key in MAP (json) to get second string for equality comparison
 *
 */
class SameRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        // extraValue is compared as text: a null companion equals only the literal "null", and 5
        // matches "5".
        return if (value.equals(extraValue.toString())) {
            null
        } else {
            ValidationError(R.string.validation_error_same, emptyArray())
        }
    }

    override fun getExtraDataExtractor(): ExtraDataExtractor {
        return object : ExtraDataExtractor {
            override fun getExtraFieldName(): String {
                // Arg names the field whose value arrives as extraValue.
                return arg
            }
        }
    }
}
