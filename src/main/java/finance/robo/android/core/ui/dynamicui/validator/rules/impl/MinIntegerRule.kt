package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import android.util.Log
import com.microsoft.clarity.e8.CrashReporter
import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

class MinIntegerRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        return try {
            // toInt truncates toward zero rather than rounding up: with arg "5", "4.9" becomes 4
            // and fails, "-0.5" becomes 0.
            val ceiledValue = value.toDouble().toInt()
            val minValue = arg.toInt()

            if (ceiledValue < minValue) {
                ValidationError(
                    R.string.validation_error_min_integer,
                    arrayOf(minValue.toString())
                )
            } else {
                null
            }
        } catch (e: Exception) {
            // Unparsable input or arg, including empty input, is reported and then passes.
            Log.e("MinIntegerRule", "Validation error:", e)
            try {
                CrashReporter.getInstance().log("MinIntegerRule")
                CrashReporter.getInstance().recordException(e)
            } catch (e: Exception) {
            }
            null
        }
    }
}
