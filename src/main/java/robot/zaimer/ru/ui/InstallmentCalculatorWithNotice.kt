/*
 * Variant of the calculator view with a return summary keyed only by result.a. Amount changes
 * refresh the rate and sum texts before reaching the caller's listener. Close and apply clicks go
 * straight to the caller's listeners.
 */
package robot.zaimer.ru.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.microsoft.clarity.cq.r
import finance.robo.android.calculator.ui.CalculatorView
import formatting.AmountFormatter
import java.util.HashMap
import listener.OnValueChangedListener
import robot.zaimer.ru.R

class InstallmentCalculatorWithNotice (context: Context, attrs: AttributeSet?) : CalculatorView(context, attrs, 0) {

    override fun getRootLayoutId(): Int = R.layout.installment_calculator_view_with_notice

    private val buttonApply by lazy {
        findViewById<Button>(R.id.buttonApply)
    }

    private val viewClose by lazy {
        findViewById<View>(R.id.viewClose)
    }

    private val textReturnAmount by lazy {
        findViewById<TextView>(R.id.textReturnAmount)
    }

    private val textReturnRate by lazy {
        findViewById<TextView>(R.id.textReturnRate)
    }

    /**
     * Entries are looked up by result.a. Assigning the map, even to null, refreshes the texts at
     * once.
     */
    var percents: HashMap<Int, r>? = null
        set(value) {
            field = value
            updateReturnInfo()
        }

    private var amountChangedListener: OnValueChangedListener? = null

    /**
     * Kept here instead of handed to the base class, so the init lambda controls the order:
     * refresh first, then forward.
     */
    override fun setOnAmountChangedListener(listener: OnValueChangedListener) {
        amountChangedListener = listener
    }

    fun setOnCloseButtonClickListener(listener: OnClickListener) {
        viewClose.setOnClickListener(listener)
    }

    fun setOnApplyButtonClickListener(listener: OnClickListener) {
        buttonApply.setOnClickListener(listener)
    }

    init {
        // Only amount changes trigger a refresh here, because the lookup depends on the amount
        // alone. The amount is then passed on to the listener.
        getAmountCalculator().setListener {
            updateReturnInfo()
            amountChangedListener?.onValueChanged(it)
        }
    }

    fun updateReturnInfo() {
        val result = getResult()

        // A missing map or a missing entry leaves both texts unchanged.
        val percents = percents?:return
        val percentData = percents[result.a] ?:return

        textReturnRate.text = context.getString(R.string.installment_credit_offer_percent_template, percentData.a)
        // Unlike CalculatorWithNotice, the shown sum is the entry's b as stored, not added to the
        // result.
        textReturnAmount.text = AmountFormatter.formatMoney(percentData.b, context.getString(R.string.calc_currency))
    }

}
