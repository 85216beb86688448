/*
 * Checks that a numeric string lies within an inclusive range read from arg as two comma-separated
 * numbers; an arg with fewer than two parts turns the check off.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules.impl

import com.microsoft.clarity.pe.ValidationError
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

/**
 * Validates string by value between range limits { value >= values[0] && value <= values[1] }
 *
 * arg:         Two comma-separated numbers with the lower and upper limits
 *
 */
class BetweenRule(arg: String) : ValidationRule(arg) {

    override fun validate(value: String, extraValue: Any?): ValidationError? {
        val borders = arg.split(",")
        // With arg "5" the split gives one part, so every value passes.
        if (borders.size < 2) {
            return null
        }
        return try {
            val valueFrom = borders[0].toFloat()
            val valueTo = borders[1].toFloat()
            val reqValue = value.toFloat()
            // Both ends are inclusive: with arg "1,10", "10" passes and "10.5" fails.
            if (reqValue in valueFrom..valueTo) {
                null
            } else {
                ValidationError(
                    R.string.validation_error_between,
                    arrayOf(valueFrom.toString(), valueTo.toString())
                )
            }
        } catch (e: Exception) {
            // A parse failure of either border or of the value lands here, so an empty value also
            // fails.
            ValidationError(R.string.validation_error_between_wrong_format)
        }
    }
}
