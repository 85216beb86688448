/*
 * Repayment screen that adds a header below the base layout, with an amount field and a 50-step
 * slider kept in sync with RepaymentPresenter. Typing parses the text into presenter.amount, moves
 * the slider and allows selection only up to amountLimit. Dragging the slider derives the amount
 * from the slider bounds and calls onAmountChanged. setSumBounds must follow setupBottomView,
 * since it needs header and stores the minSum and maxSum that both directions use. The presenter
 * requests the small-sum and prolongation-warning dialogs, which are built here.
 */
package robot.zaimer.ru.payment.selectmethods.repayment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import com.microsoft.clarity.e8.CrashReporter
import moxy.presenter.InjectPresenter
import kotlinx.android.synthetic.main.content_repayment_header.view.*
import robot.zaimer.ru.R
import robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment
import sq.SumTextWatcher
import ts.RangeSeekBarDrawable
import wq.RepaymentPresenter
import wq.RepaymentView
import formatting.AmountFormatter
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.roundToInt

class SelectRepaymentMethodFragment :
    BaseSelectPaymentMethodFragment<RepaymentView, RepaymentPresenter>(),
    RepaymentView,
    SeekBar.OnSeekBarChangeListener
{

    @InjectPresenter
    override lateinit var presenter: RepaymentPresenter

    // The slider runs over positions 0 to seekSteps.
    private val seekSteps = 50
    // Both stay 0 until setSumBounds runs. With a zero range, setSliderProgress keeps the slider
    // full and a drag yields min(0, 0) = 0.
    private var maxSum: Float = DEFAULT_VALUE.toFloat()
    private var minSum: Float = DEFAULT_VALUE.toFloat()
    // Set in setupBottomView; setSumBounds, showSumAndBalance and setSliderProgress throw if they
    // run first.
    lateinit var header: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.run {
            // Throws if the loan has no payDefinition.
            dto = loan.payDefinition!!
            loanId = loan.id
        }
    }

    override fun setupBottomView(container: ViewGroup) {
        header = View.inflate(fragmentContext, R.layout.content_repayment_header, null)

        with(header) {
            sumSeekBar.progressDrawable = RangeSeekBarDrawable(fragmentContext)
            // Two watchers are attached: SumTextWatcher and the parsing watcher below, which feeds
            // the presenter.
            sumEditView.addTextChangedListener(SumTextWatcher(sumEditView))
            sumEditView.addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable) {
                    val sum = s.toString()
                    // Starts at 0, so empty or unparsable text sets the amount to 0.
                    var amount = 0f
                    try {
                        // Keep only digits and decimal separators before parsing
                        val digits = Pattern.compile("[^0-9.,]").matcher(sum).replaceAll("")
                        // Example: "1 500,50 ₽" strips to "1500,50", becomes "1500.50" and parses
                        // to 1500.5. A lone separator becomes "0".
                        val normalized = if (digits.isEmpty() || digits == "." || digits == ",") "0" else digits
                        // Either separator is read as the decimal point, whatever the locale. On
                        // failure the locale name is logged and amount stays 0.
                        val number = DecimalFormat("#,###.0#", DecimalFormatSymbols(Locale.US)).parse(normalized.replace(',', '.'))
                        if (number != null) {
                            amount = number.toFloat()
                        }
                    } catch (e: Throwable) {
                        CrashReporter.getInstance().apply {
                            log("getSumFromString failed, args: ${Locale.getDefault().displayName}")
                        }.recordException(e)
                    }
                    // Sliding is set programmatically here, so onProgressChanged sees fromUser
                    // false and does not write the amount back.
                    presenter.amount = amount
                    presenter.viewState.setSliderProgress(amount)
                    presenter.viewState.setSelectionEnabled(presenter.amount <= presenter.amountLimit)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
        }
        container.addView(header)
    }

    // Starts the field and the slider at sliderMax. Balance info is shown only when the balance is
    // above zero.
    override fun setSumBounds(min: Float, max: Float, sliderMin: Float, sliderMax: Float) {
        maxSum = sliderMax
        minSum = sliderMin


        with(header) {
            sumEditView.run {
                setText(AmountFormatter.formatMoney(sliderMax, currency))
                // Typing alone does not call onAmountChanged; only leaving the field does.
                onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus -> if (!hasFocus) presenter.onAmountChanged() }
            }
            sumMin.text = AmountFormatter.formatMoney(sliderMin, currency)
            sumMax.text = AmountFormatter.formatMoney(sliderMax, currency)
            sumSeekBar.max = seekSteps
            // Starting at max matches the field text, which shows sliderMax.
            sumSeekBar.progress = sumSeekBar.max
            // With no range between the bounds, the slider is disabled and only typing can change
            // the amount.
            sumSeekBar.isEnabled = sliderMax > sliderMin
            sumSeekBar.setOnSeekBarChangeListener(this@SelectRepaymentMethodFragment)

            presenter.dto.balance.let { amount ->
                if (amount > 0) {
                    showBalanceInfo(getString(R.string.payment_balance_template, AmountFormatter.formatMoney(amount, currency)))
                } else {
                    hideBalanceInfo()
                }
            }
        }
    }

    override fun showSumAndBalance(sum: Float, balance: Float) {
        // "%.2f" uses the default locale, so the text may contain a comma; the parsing watcher
        // reads either separator as the decimal point.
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
        // 15. When maxSum equals minSum there is no step, and the slider stays full.
        val step = (maxSum - minSum) / seekSteps
        header.sumSeekBar.progress = if (step > 0) ((sum - minSum) / step).roundToInt().coerceIn(0, seekSteps) else seekSteps
    }

    // The dialog only informs; OK dismisses it and nothing else happens.
    override fun showSmallSumDialog(sum: Float) {
        val builder = AlertDialog.Builder(fragmentContext)
        builder.setTitle(
            getString(R.string.small_summ_message_title, AmountFormatter.formatMoney(sum, currency))
        ).setMessage(R.string.small_summ_message_text)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun onBackPressed(): Boolean? {
        // The event is logged before the base class handles the back press.
        presenter.logEvent("InterruptedLoanPayment")
        return super.onBackPressed()
    }

    // onPositive runs only on Continue; Cancel just dismisses the dialog.
    override fun showProlongationWarning(sum: Float, onPositive: () -> Unit) {
        val builder = AlertDialog.Builder(fragmentContext)
        builder.setTitle(
            getString(R.string.small_summ_message_title, AmountFormatter.formatMoney(sum, currency))
        )
            .setMessage(R.string.loan_prolongation_warning_message)
            .setPositiveButton(
                R.string.continue_button_text,
                { _, _ -> onPositive() }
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
        // Programmatic changes from setSliderProgress are skipped, which stops the field and the
        // slider from updating each other in a loop.
        if (fromUser) {
            val step = (maxSum - minSum) / seekSteps
            presenter.run {
                // Example: minSum 1000, step 100 and progress 50 give 6000, capped at maxSum.
                amount = Math.min(minSum + progress * step, maxSum)
                onAmountChanged()
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit

    companion object {
        const val DEFAULT_VALUE = 0
    }
    // Holds views found by id for the current view hierarchy; onDestroyView empties it so no views
    // from a destroyed hierarchy are kept.
    private val viewCache5 = LinkedHashMap<Int, View>()

     override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache5.clear()
    }

    // Misses are not stored, and the method returns null before the view exists.
    override fun findCachedView(id: Int): View? {
        var cachedView = viewCache5[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache5[id] = cachedView
        }
        return cachedView
    }
}
