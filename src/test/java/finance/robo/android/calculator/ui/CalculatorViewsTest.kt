/*
 * Drives the loan calculator widgets under Robolectric with fixed CalculationData and a map of
 * Percent entries keyed by amount and term, then reads back the texts they show. The header helper
 * joins a CalcHeaderView to a calculator through the amount and period listeners, so values set on
 * the calculator reach the header. The header then shows totals, the discount and the due date for
 * the current amount and term. The tests cover the calculator with and without a period bar, the
 * re-borrower conditions view and CalculatorWithNotice.
 */
package finance.robo.android.calculator.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import calculation.CalculationData
import calculation.Percent
import com.microsoft.clarity.td.a
import formatting.AmountFormatter
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import robot.zaimer.ru.R
import robot.zaimer.ru.ui.CalculatorWithNotice

@RunWith(RobolectricTestRunner::class)
class CalculatorViewsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val data = CalculationData(1000, 30000, 500, 5, 30, 1, reBorrowerLimit = 15000f)
    /**
     * Only these amount and term pairs have entries, and every test keeps to them. For the first
     * pair, 10 000 + 1 200 = 11 200 without the discount, and taking 25% off the 1 200 gives 10
     * 000 + 900 = 10 900.
     */
    private val percents = hashMapOf(
        Pair(10000, 15) to Percent(0.8f, 1200f, 25),
        Pair(12000, 15) to Percent(0.8f, 1440f, 0),
        Pair(10000, 30) to Percent(0.8f, 2400f, 0),
    )

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Counted from today, so the expected text follows the day the test runs rather than a fixed
     * date.
     */
    private fun dueDate(days: Int) =
        AmountFormatter.formatDate(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }.time)

    /** Joined as the new-loan screen joins them: the header follows the calculator. */
    private fun header(calculator: CalculatorView) = CalcHeaderView(activity).also { header ->
        calculator.setOnAmountChangedListener { header.updateLoanAmount(it) }
        calculator.setOnPeriodChangedListener { header.updateLoanTerm(it) }
        header.setPercents(percents)
    }

    @Test
    fun calculatorWithPeriodShowsAmountTermTotalAndDueDate() {
        val calculator = CalculatorView(activity)
        val header = header(calculator)
        calculator.setDataForCalculation(data)
        calculator.setAmount(10000)
        calculator.setPeriod(15)

        assertEquals("10 000 ₽", text(calculator, R.id.amountCurrent))
        assertEquals(AmountFormatter.formatDays(15, activity), text(calculator, R.id.termCurrent))
        assertEquals("10 900 ₽", text(header, R.id.totalSumTV))
        assertEquals("11 200 ₽", text(header, R.id.noDiscountSumTV))
        assertEquals("-25%", text(header, R.id.discountPercentTV))
        assertEquals(dueDate(15), text(header, R.id.totalDateTV))

        // Moving the amount bar two steps on: 12 000 without a discount.
        calculator.getAmountSeekBar()!!.progress += 4
        // One bar position is one 500 step here: 10 000 sits at (10 000 − 1 000) / 500 = 18, and
        // 22 gives 12 000. Its Percent has no discount, so the total is 12 000 + 1 440 and the
        // no-discount sum is hidden.
        assertEquals(a(12000, 15), calculator.getResult())
        assertEquals("13 440 ₽", text(header, R.id.totalSumTV))
        assertEquals(View.GONE, header.findViewById<View>(R.id.noDiscountSumTV).visibility)
    }

    @Test
    fun calculatorWithoutPeriodKeepsTheLongestTerm() {
        val calculator = CalculatorViewWithoutPeriod(activity, null)
        val header = header(calculator)
        calculator.setDataForCalculation(data)
        calculator.setAmount(10000)
        // The term is never reported; the screen hands it to the header itself.
        header.updateLoanTerm(calculator.getResult().b)

        // The term is 30, the longest term in the data, so the total is 10 000 + 2 400 = 12 400
        // and the due date is 30 days out.
        assertEquals(a(10000, 30), calculator.getResult())
        assertEquals("10 000 ₽", text(calculator, R.id.amountCurrent))
        assertEquals("12 400 ₽", text(header, R.id.totalSumTV))
        assertEquals(dueDate(30), text(header, R.id.totalDateTV))
    }

    @Test
    fun reBorrowerConditionsShowAboveTheLimitAndBarsLongerThanAHundredStepsKeepTheValue() {
        val calculator = CalculatorView(activity)
        calculator.setDataForCalculation(CalculationData(1000, 100000, 100, 5, 30, 1, reBorrowerLimit = 15000f))
        calculator.setAmount(50000)
        // 490 is (50 000 − 1 000) / 100, one bar position per 100 step, so the amount is kept
        // exactly on a 990-position bar.
        assertEquals(490, calculator.getAmountSeekBar()!!.progress)
        // 50 000 is above the 15 000 reBorrowerLimit, so the conditions view shows. Position 0
        // means 1 000, which is below the limit and hides it again.
        assertEquals(View.VISIBLE, calculator.getConditionsReBorrower()!!.visibility)

        calculator.getAmountSeekBar()!!.progress = 0
        assertEquals(View.GONE, calculator.getConditionsReBorrower()!!.visibility)
    }

    @Test
    fun calculatorWithNoticeShowsTheReturnAndStillReportsChanges() {
        val calculator = CalculatorWithNotice(activity, null)
        val reported = mutableListOf<Int>()
        calculator.setOnAmountChangedListener { reported += it }
        calculator.setDataForCalculation(data)
        calculator.percents = percents
        calculator.setAmount(10000)
        calculator.setPeriod(15)

        // The return is 10 000 + 1 200 = 11 200, with no discount taken off. The amount listener
        // set before the data still reports the set amount.
        assertEquals("11 200 ₽", text(calculator, R.id.textReturnAmount))
        assertEquals("0.8%", text(calculator, R.id.textReturnRate))
        assertEquals(10000, reported.last())

        calculator.showPeriodNotice("Срок 31 день", "Срок изменить нельзя")
        assertEquals("Срок 31 день", text(calculator, R.id.textTitle))
        assertEquals(View.VISIBLE, calculator.findViewById<View>(R.id.viewPeriodNotice).visibility)
    }
}
