package com.microsoft.clarity.ue

import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule

/**
 * An input checked by validation rules; [fieldKey] names it in the server's field errors.
 */
interface c {
    val fieldKey: String?
    val validationErrors: MutableList<ValidationError>
    val validationInput: String
    val validationRules: List<ValidationRule>
    val onValidationError: (c) -> Unit
    val onValidationSuccess: (c) -> Unit
    val isValid: Boolean

    fun setError(error: CharSequence?)

    /** Runs every rule on the input; true when none failed. */
    fun a(): Boolean = a(emptyMap())

    /** As [a], with the inputs of the other fields by key for rules such as required_if. */
    fun a(values: Map<String, String>): Boolean {
        validationErrors.clear()
        validationRules.forEach { rule ->
            val extra = rule.getExtraDataExtractor()?.let { values[it.getExtraFieldName()] }
            rule.validate(validationInput, extra)?.let { validationErrors.add(it) }
        }
        if (validationErrors.isEmpty()) onValidationSuccess(this) else onValidationError(this)
        return validationErrors.isEmpty()
    }
}
