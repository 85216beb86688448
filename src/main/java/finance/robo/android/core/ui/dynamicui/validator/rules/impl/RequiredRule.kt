/*
 * Fails when the value is empty.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import android.text.TextUtils
import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

/**
 * Validates string by isEmpty() method
 *
 * arg:         Not used
 *
 */
class RequiredRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        // TextUtils.isEmpty checks only length, so whitespace-only input such as " " passes.
        return if (TextUtils.isEmpty(value)) {
            ValidationError(R.string.validation_error_required, emptyArray())
        } else {
            null
        }
    }
}
