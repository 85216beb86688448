/*
 * Requires a value unless another field, named by arg and given as extraValue, is set. The
 * extractor returns arg unchanged as that field's name.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import android.text.TextUtils
import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

class RequiredWithoutRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        // A missing extra value counts as unset, so the value itself is required.
        if (extraValue == null) {
            return if (TextUtils.isEmpty(value)) {
                ValidationError(R.string.validation_error_required_without, emptyArray())
            } else {
                null
            }
        }
        // A Boolean extra field counts as set only when true, so false with an empty value fails.
        return if (extraValue is Boolean) {
            if (!extraValue && TextUtils.isEmpty(value)) {
                ValidationError(R.string.validation_error_required_without, emptyArray())
            } else {
                null
            }
        } else {
            // Any other type counts as set unless its string form is empty, so 0 counts as set.
            if (extraValue.toString().isEmpty() && TextUtils.isEmpty(value)) {
                ValidationError(R.string.validation_error_required_without, emptyArray())
            } else {
                null
            }
        }
    }

    override fun getExtraDataExtractor(): ExtraDataExtractor {
        return object : ExtraDataExtractor {
            override fun getExtraFieldName(): String {
                return arg
            }
        }
    }
}
