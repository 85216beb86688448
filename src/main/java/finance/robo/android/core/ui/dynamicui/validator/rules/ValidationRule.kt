/*
 * Base for field validation rules: each rule keeps its raw arg string and returns a
 * ValidationError when a value fails, or null when it passes.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules

import com.microsoft.clarity.pe.ValidationError

abstract class ValidationRule(val arg: String) {

    abstract fun validate(value: String, extraValue: Any? = null): ValidationError?

    open fun getExtraDataExtractor(): ExtraDataExtractor? {
        return null
    }

    interface ExtraDataExtractor {

        fun getExtraFieldName(): String
    }
}
