/*
 * Shows a loan summary header with the chosen amount, a due date, the total to repay and, when a
 * discount applies, the undiscounted total and the discount label. updateLoanAmount,
 * updateLoanTerm and setPercents each store their value and call refreshHeader, which draws
 * nothing until both amount and term are non-null. The percent table is keyed by (amount, term)
 * pairs, so only an exact match adds an overpayment. The view getters and the layout id are open,
 * so a subclass can supply its own layout and views.
 */
package finance.robo.android.calculator.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import calculation.Percent
import com.microsoft.clarity.vd.b.o
import formatting.AmountFormatter
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import robot.zaimer.ru.R

open class CalcHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each lookup waits until first access, which comes after rView below has inflated the layout.
     * A missing id makes the getter return null, and every use of these getters is null-guarded.
     */
    private val getTotalSumTV = lazy<TextView?> { findViewById<TextView>(R.id.totalSumTV) }
    private val getNoDiscountSumTV = lazy<TextView?> { findViewById<TextView>(R.id.noDiscountSumTV) }
    private val getDiscountPercentTV = lazy<TextView?> { findViewById<TextView>(R.id.discountPercentTV) }
    private val getTotalDateTV = lazy<TextView?> { findViewById<TextView>(R.id.totalDateTV) }
    private val getSumHeaderTV = lazy<TextView?> { findViewById<TextView>(R.id.sumHeaderTV) }

    var loanAmount: Int? = null
    var loanTerm: Int? = null
    private var percents: HashMap<Pair<Int, Int>, Percent>? = null
    var onHeaderClick: (() -> Unit)? = null
    private val currency = context.getString(R.string.calc_currency)

    /**
     * This inflates during construction through the open getRootLayoutId(), so an override must
     * not read the subclass's own fields, which are not yet initialized at that point.
     */
    val rView: View = LayoutInflater.from(context)
        .inflate(getRootLayoutId(), this)

    fun updateLoanAmount(value: Int) {
        loanAmount = value
        refreshHeader()
    }

    fun updateLoanTerm(value: Int) {
        loanTerm = value
        refreshHeader()
    }

    @SuppressLint("SetTextI18n")
    fun refreshHeader() {
        val amount = loanAmount ?: return
        val term = loanTerm ?: return

        // A null table, or a pair of values not present as a key, leaves percent null.
        val percent = percents?.get(Pair(amount, term))

        // With a discount of 25 and an overpayment of 200, an amount of 1000 gives
        // 1000 + 0.75 × 200 = 1150 here and 1200 on the next line; with no entry both stay 1000.
        val totalSum = amount.toFloat() + (percent?.let { (100 - it.discount) / 100f * it.overpayment } ?: 0f)
        val totalSumNoDiscount = amount.toFloat() + (percent?.overpayment ?: 0f)

        // The due date is the current moment plus term days; for example, a term of 30 gives the
        // date 30 days from now, with the time of day kept.
        val calendar = Calendar.getInstance()
        val nextDate: Date = calendar.apply {
            time = Date()
            add(Calendar.DAY_OF_MONTH, term)
        }.time

        // The float totals are truncated by toInt(), so 1150.9 shows as 1150.
        getTotalSumTV()?.text = AmountFormatter.formatMoney(totalSum.toInt(), getCurrency())
        getTotalDateTV()?.text = AmountFormatter.formatDate(nextDate)
        getSumHeaderTV()?.text = AmountFormatter.formatMoney(amount, getCurrency())

        // With no entry, or a discount of zero or below, the crossed-out sum and the percent label
        // stay hidden.
        if (percent == null || percent.discount <= 0) {
            getNoDiscountSumTV()?.let { o(it, false) }
            getDiscountPercentTV()?.let { o(it, false) }
            return
        }

        getNoDiscountSumTV()?.let { o(it, true) }
        getNoDiscountSumTV()?.text = AmountFormatter.formatMoney(totalSumNoDiscount.toInt(), getCurrency())
        getDiscountPercentTV()?.let { o(it, true) }
        getDiscountPercentTV()?.text = "-${percent.discount}%"
    }

    fun setPercents(percents: HashMap<Pair<Int, Int>, Percent>?) {
        this.percents = percents
        refreshHeader()
    }

    fun getPercents(): HashMap<Pair<Int, Int>, Percent>? = percents

    /**
     * This runs after rView in declaration order, so the views it finds already exist. The click
     * listener reads onHeaderClick only at click time, so that field may be set after
     * construction.
     */
    init {
        getNoDiscountSumTV()?.run {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        getSumHeaderTV()?.setOnClickListener { onHeaderClick?.invoke() }
    }

    open fun getCurrency(): String = currency

    open fun getTotalSumTV(): TextView? = getTotalSumTV.value

    open fun getNoDiscountSumTV(): TextView? = getNoDiscountSumTV.value

    open fun getDiscountPercentTV(): TextView? = getDiscountPercentTV.value

    open fun getTotalDateTV(): TextView? = getTotalDateTV.value

    open fun getSumHeaderTV(): TextView? = getSumHeaderTV.value

    /**
     * This is called while the constructor runs, to inflate rView.
     */
    open fun getRootLayoutId(): Int {
        return R.layout.content_calculator_header
    }
}
