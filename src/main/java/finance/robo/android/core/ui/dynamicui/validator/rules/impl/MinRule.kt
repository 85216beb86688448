/*
 * Checks that the value's character count is at least the length given in arg.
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
 * arg:         Word that represents minimum allowed length of string
 *
 */
class MinRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        return try {
            val targetLength = arg.toInt()
            // With arg "3", "ab" fails, and an empty value fails whenever the limit is above zero.
            if (value.length < targetLength) {
                ValidationError(
                    R.string.validation_error_min,
                    arrayOf(targetLength.toString())
                )
            } else {
                null
            }
        } catch (e: Exception) {
            // Only parsing arg can throw here, so a non-numeric arg is logged and reported, and
            // every value then passes.
            Log.e("MinRule", "Validation error:", e)
            // A failure while reporting is swallowed, so it does not escape validate.
            try {
                CrashReporter.getInstance().log("MinRule")
                CrashReporter.getInstance().recordException(e)
            } catch (e: Exception) {
            }
            null
        }
    }
}
