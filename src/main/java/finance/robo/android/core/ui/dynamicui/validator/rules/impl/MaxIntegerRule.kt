/*
 * Checks that a numeric value, rounded up, does not exceed the integer limit in arg.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import android.util.Log
import com.microsoft.clarity.e8.CrashReporter
import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R
import kotlin.math.ceil

class MaxIntegerRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        return try {
            // Rounding up means that with arg "5", "5.1" becomes 6 and fails, while "5.0" stays 5
            // and passes.
            val ceiledValue = ceil(value.toDouble()).toInt()
            val maxValue = arg.toInt()

            if (ceiledValue > maxValue) {
                ValidationError(
                    R.string.validation_error_max_integer,
                    arrayOf(maxValue.toString())
                )
            } else {
                null
            }
        } catch (e: Exception) {
            // Any parse failure, including an empty value or a non-integer arg, is logged and
            // reported, and the value then passes.
            Log.e("MaxIntegerRule", "Validation error:", e)
            // A failure while reporting is swallowed, so it does not escape validate.
            try {
                CrashReporter.getInstance().log("MaxIntegerRule")
                CrashReporter.getInstance().recordException(e)
            } catch (e: Exception) {
            }
            null
        }
    }
}
