/*
 * Checks that the value's character count does not exceed the length given in arg.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import android.util.Log
import com.microsoft.clarity.e8.CrashReporter
import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

/**
 * Validates string by length
 *
 * arg:         Word that represents maximum allowed length of string
 *
 */
class MaxRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        return try {
            val targetLength = arg.toInt()
            // The limit itself is allowed: with arg "3", "abc" passes and "abcd" fails.
            if (value.length > targetLength) {
                ValidationError(
                    R.string.validation_error_max,
                    arrayOf(targetLength.toString())
                )
            } else {
                null
            }
        } catch (e: Exception) {
            // Only parsing arg can throw here, so a non-numeric arg is logged and reported, and
            // every value then passes.
            Log.e("MaxRule", "Validation error:", e)
            // A failure while reporting is swallowed, so it does not escape validate.
            try {
                CrashReporter.getInstance().log("MaxRule")
                CrashReporter.getInstance().recordException(e)
            } catch (e: Exception) {
            }
            null
        }
    }
}
