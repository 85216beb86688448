package signingview

import androidx.annotation.DrawableRes
import calculation.CalculationData
import calculation.Percent
import java.util.Date
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.dto.IssueDetailsDTO

/** The offer to sign: its amounts, discount, details, agreement, the calculator and the way out. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SigningOfferView : com.microsoft.clarity.yd.i {
    /** The header: the amount and the term. */
    fun setHeader(amount: Int, period: Int)

    /** The calculator's choice. */
    fun setAmountAndPeriod(amount: Int, period: Int)

    fun setAgreementChecked(checked: Boolean)

    /** Which of [loansCount] loans this one is (from 0). */
    fun setLoanProgress(loanIndex: Int, loansCount: Int)

    /** The [discount] (a fraction) off the [rate]. */
    fun setDiscount(discount: Float, rate: Float, sum: Float?, fee: Float?)

    fun showLoanAmounts(returnValue: Float?, sum: Float?, percent: Float?, additionalService: Float?)

    fun showLoanDetails(rate: Float, date: Date, dto: IssueDetailsDTO, @DrawableRes iconRes: Int)

    fun setAdditionalServiceVisible(visible: Boolean)

    fun setCalculationData(data: CalculationData, percents: HashMap<Pair<Int, Int>, Percent>)

    fun setSolvencyRatingVisible(visible: Boolean)

    fun setChangeIssueMethodVisible(visible: Boolean)

    fun setChangeAmountVisible(visible: Boolean)

    /** Opens or closes the calculator. */
    fun showCalculator(visible: Boolean)

    fun animateChevron(expanded: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMultiLoanInfo(creditAmount: Int)
}
