/*
 * Makes a field required only when another field holds an expected value. arg is
 * "fieldName,expectedValue", and the extractor exposes fieldName as the extra field.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

class RequiredIfRule(arg: String) : ValidationRule(arg) {

    private val extraFieldName: String
    private val extraFieldExpectedValue: String

    init {
        // An arg without a comma makes values[1] throw IndexOutOfBoundsException during
        // construction, and parts after the second comma are ignored.
        val values = arg.split(",")
        extraFieldName = values[0]
        extraFieldExpectedValue = values[1]
    }

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        return if (
            extraValue.toString() == extraFieldExpectedValue &&
            value.isEmpty()
        ) {
            ValidationError(R.string.validation_error_required_if, emptyArray())
        } else {
            null
        }
    }

    override fun getExtraDataExtractor(): ExtraDataExtractor {
        return object : ExtraDataExtractor {
            override fun getExtraFieldName(): String {
                return extraFieldName
            }
        }
    }
}
