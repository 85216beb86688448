package clarification

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import records.PassportRecord

/** The passport refinement form: the passport as the lender has it, corrected and sent anew. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PassportRefinementView : com.microsoft.clarity.yd.i {
    fun showPassportData(passport: PassportRecord)

    /** Disables the button and shows the progress while the passport is sent. */
    fun setLoadingState(loading: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun clearErrors()

    /** The server's field errors by key ("passport.passport_number", ... or "passport" for the whole). */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrors(details: Map<String, List<String>>)

    /** The form's own checks: a string resource id per field, 0 for none. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFieldErrors(numberError: Int, numberFormatError: Int, issuerError: Int, subdivisionError: Int, dateError: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUnknownError()
}
