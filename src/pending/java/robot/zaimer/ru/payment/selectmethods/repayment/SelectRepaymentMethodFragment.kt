package robot.zaimer.ru.payment.selectmethods.repayment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import jl.CrashLogger
import kotlinx.android.synthetic.main.content_repayment_header.view.*
import robot.zaimer.ru.R
import robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment
import sq.SumTextWatcher
import ts.RangeSeekBarDrawable
import wq.RepaymentPresenter
import wq.RepaymentView
import z6.SumFocusListener
import zb.PositiveClickListener
import b1.AmountFormatter
import java.text.DecimalFormat
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.roundToInt

/**
 * Repayment amount screen. The typed sum and a 50-step slider are kept in sync through the
 * presenter.
 */
class SelectRepaymentMethodFragment :
    BaseSelectPaymentMethodFragment<RepaymentView, RepaymentPresenter>(),
    RepaymentView,
    SeekBar.OnSeekBarChangeListener
{

    override lateinit var presenter: RepaymentPresenter

    // The slider range is split into this many equal steps, so progress runs from 0 to 50.
    private val seekSteps = 50
    private var maxSum: Float = DEFAULT_VALUE.toFloat()
    private var minSum: Float = DEFAULT_VALUE.toFloat()
    lateinit var header: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.run {
            dto = loan.payDefinition!!
            loanId = loan.loanId
        }
    }

    override fun setupBottomView(container: ViewGroup) {
        header = View.inflate(fragmentContext, R.layout.content_repayment_header, null)

        with(header) {
            sumSeekBar.progressDrawable = RangeSeekBarDrawable(fragmentContext)
            sumEditView.addTextChangedListener(SumTextWatcher(sumEditView))
            sumEditView.addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable) {
                    val repaymentPresenter = presenter
                    val sum = s.toString()
                    var amount = 0f
                    try {
                        // Keep only digits and decimal separators before parsing
                        val digits = Pattern.compile("[^0-9.,]").matcher(sum).replaceAll("")
                        // A lone separator or an empty string would fail to parse, so it becomes
                        // "0". For example "abc" is stripped to "" and gives 0.
                        val normalized = if (digits.isEmpty() || digits == "." || digits == ",") "0" else digits
                        // Parsing uses the default locale. On failure the locale name is logged
                        // and amount stays 0.
                        val number = DecimalFormat("#,###.0#").parse(normalized)
                        if (number != null) {
                            amount = number.toFloat()
                        }
                    } catch (e: Throwable) {
                        CrashLogger.logError(
                            "getSumFromString failed",
                            e,
                            mapOf("args" to Locale.getDefault().displayName)
                        )
                    }
                    // Runs even after a failed parse, so an unreadable entry sets the amount to 0.
                    repaymentPresenter.amount = amount
                    repaymentPresenter.viewState.setSliderProgress(amount - repaymentPresenter.minAmount)
                    // The sum is marked valid only up to amountLimit.
                    repaymentPresenter.viewState.setSumValid(repaymentPresenter.amount <= repaymentPresenter.amountLimit)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
        }
        container.addView(header)
    }

    // Starts the field and the slider at sliderMax. Balance info depends on max, and is shown only
    // when max is above zero.
    override fun setSumBounds(min: Float, max: Float, sliderMin: Float, sliderMax: Float) {
        maxSum = sliderMax
        minSum = sliderMin


        with(header) {
            sumEditView.run {
                setText(AmountFormatter.formatMoney(sliderMax, currency))
                onFocusChangeListener = SumFocusListener(this@SelectRepaymentMethodFragment, 1)
            }
            sumMin.text = AmountFormatter.formatMoney(sliderMin, currency)
            sumMax.text = AmountFormatter.formatMoney(sliderMax, currency)
            sumSeekBar.max = seekSteps
            sumSeekBar.progress = sumSeekBar.max
            sumSeekBar.setOnSeekBarChangeListener(this@SelectRepaymentMethodFragment)

            max.let { amount ->
                if (amount > 0) {
                    showBalanceInfo(getString(R.string.payment_balance_template, AmountFormatter.formatMoney(amount, currency)))
                } else {
                    hideBalanceInfo()
                }
            }
        }
    }

    override fun showSumAndBalance(sum: Float, balance: Float) {
        // The "%.2f" format follows the default locale, so the decimal separator may be a comma.
        // The parser above accepts both separators.
        header.sumEditView.setText(String.format("%.2f", sum))
        balance.let { amount ->
            if (amount > 0)
                showBalanceInfo(getString(R.string.payment_balance_template, AmountFormatter.formatMoney(amount, currency)))
            else
                hideBalanceInfo()
        }
    }

    override fun setSliderProgress(sum: Float) {
        // Example: maxSum 6000 and minSum 1000 give a step of 100, so a sum of 2500 gives progress
        // 25. When maxSum equals minSum the step is 0, and roundToInt throws on the resulting NaN.
        val step = (maxSum - minSum) / seekSteps
        header.sumSeekBar.progress = (sum / step).roundToInt()
    }

    override fun showSmallSumDialog(sum: Float) {
        val builder = AlertDialog.Builder(fragmentContext)
        builder.setTitle(
            getString(R.string.small_summ_message_title, AmountFormatter.formatMoney(sum, currency))
        ).setMessage(R.string.small_summ_message_text)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun handleBackPressed(): Boolean? {
        presenter.logEvent("InterruptedLoanPayment")
        return super.handleBackPressed()
    }

    override fun showProlongationWarning(sum: Float, onPositive: () -> Unit) {
        val builder = AlertDialog.Builder(fragmentContext)
        builder.setTitle(
            getString(R.string.small_summ_message_title, AmountFormatter.formatMoney(sum, currency))
        )
            .setMessage(R.string.loan_prolongation_warning_message)
            .setPositiveButton(
                R.string.continue_button_text,
                PositiveClickListener(onPositive, 4)
            )
            .setNegativeButton(R.string.cancel_button_text) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(R.string.fragment_loan_repayment_title)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags change the amount, so progress set by setSliderProgress does not feed
        // back into the presenter.
        if (fromUser) {
            val step = (maxSum - minSum) / seekSteps
            presenter.run {
                // Example: minAmount 1000, step 100 and progress 50 give 6000, capped at
                // maxAmount.
                amount = Math.min(minAmount + progress * step, maxAmount)
                onAmountChanged()
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit

    companion object {
        const val DEFAULT_VALUE = 0
    }
    private val viewCache5 = LinkedHashMap<Int, View>()

     override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache5.clear()
    }

    // Same caching as elsewhere: nulls are not stored, and the cache is cleared in onDestroyView.
    override fun findCachedView(id: Int): View? {
        var cachedView = viewCache5[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache5[id] = cachedView
        }
        return cachedView
    }
}
