/*
 * Checks that a numeric value, rounded down, is at least the integer limit in arg. Parse failures
 * are logged, reported and treated as passing.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import android.util.Log
import com.microsoft.clarity.e8.CrashReporter
import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R
import kotlin.math.floor

class MinIntegerRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        return try {
            // Rounds down before comparing, as the max rule rounds up: with arg "5", "4.9" becomes 4
            // and fails, "-0.5" becomes -1.
            val flooredValue = floor(value.toDouble()).toInt()
            val minValue = arg.toInt()

            // The limit itself passes: with arg "5", "5.7" floors to 5 and is accepted.
            if (flooredValue < minValue) {
                ValidationError(
                    R.string.validation_error_min_integer,
                    arrayOf(minValue.toString())
                )
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e("MinIntegerRule", "Validation error:", e)
            // A failure while reporting is swallowed, so it does not escape validate.
            try {
                CrashReporter.getInstance().log("MinIntegerRule")
                CrashReporter.getInstance().recordException(e)
            } catch (e: Exception) {
            }
            null
        }
    }
}
