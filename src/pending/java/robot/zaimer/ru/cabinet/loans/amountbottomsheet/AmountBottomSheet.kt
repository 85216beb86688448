package robot.zaimer.ru.cabinet.loans.amountbottomsheet

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.microsoft.clarity.e1.e
import com.microsoft.clarity.g.b
import com.microsoft.clarity.g.c
import com.microsoft.clarity.h6.c0
import com.microsoft.clarity.n7.x
import com.microsoft.clarity.nj.g
import com.microsoft.clarity.ym.f
import com.microsoft.clarity.ym.h

import finance.robo.android.core.base.ABottomSheetDialogFragment
import finance.robo.android.core.ui.validatable.MaterialInputEditText

import java.math.BigDecimal

import robot.zaimer.ru.R

class AmountBottomSheet : ABottomSheetDialogFragment(), h {

    lateinit var presenter: f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.bottom_sheet_amount, container, false)

    override fun w1(isContinueButtonEnabled: Boolean) {
        requireView().findViewById<Button>(R.id.buttonContinue).isEnabled = isContinueButtonEnabled
    }

    /**
     * setText fires the TextWatchers below, so each field update here also writes into the
     * presenter's amount and calls r(). Rubles are set before kopecks because the kopeck watcher
     * reads amount.b().
     */
    override fun d3(rubleVal: String, kopeckVal: String) {
        requireView().findViewById<MaterialInputEditText>(R.id.editTextRuble).apply {
            setText(rubleVal)
            // This moves the cursor to the end of the new text.
            setSelection(rubleVal.length)
        }
        requireView().findViewById<MaterialInputEditText>(R.id.editTextKopeck).apply {
            setText(kopeckVal)
            setSelection(kopeckVal.length)
        }
    }

    override fun q2(minimalAmountValue: Double, maximalAmountValue: Double) {
        val currencyText = getString(R.string.rur)
        val minimalAmountInformation =
            c0.e(minimalAmountValue, currencyText, 4)
        val maximalAmountInformation =
            c0.e(maximalAmountValue, currencyText, 4)
        requireView().findViewById<TextView>(R.id.textAmountMessage)
            .setText(getString(R.string.amount_bottom_sheet_message_template, minimalAmountInformation, maximalAmountInformation))
    }

    override fun X2(amount: Double) {
        // The amount is returned under request key "amount_request" and bundle key
        // "amount_result", so the receiver must use both keys. The sheet closes only after
        // sending.
        com.microsoft.clarity.g.a.C(this, "amount_request", c.e(g("amount_result", amount)))
        close()
    }

    /**
     * Assigning filters replaces every filter on the ruble field, so this length limit becomes the
     * only one.
     */
    override fun j1(maxLength: Int) {
        requireView().findViewById<MaterialInputEditText>(R.id.editTextRuble)
            .filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.imageClose)
            .setOnClickListener(com.microsoft.clarity.n7.c(this, 15))
        requireView().findViewById<MaterialInputEditText>(R.id.editTextRuble)
            .addTextChangedListener(object : TextWatcher {

                // These callbacks are empty because only onTextChanged is needed.
                override fun afterTextChanged(s: Editable?) {
                    return
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    return
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val amountPresenter = presenter
                    val rubleValue = s.toString()
                    val amount = amountPresenter.o
                    // BigDecimal throws NumberFormatException on text it cannot parse. setScale(2)
                    // without a rounding mode throws ArithmeticException if more than two fraction
                    // digits remain.
                    amount.a = BigDecimal(b.b(rubleValue, ".", amount.a())).setScale(2)
                    amount.b = rubleValue
                    // The amount is updated on every keystroke, before r() runs.
                    amountPresenter.r()
                }
            })

        requireView().findViewById<MaterialInputEditText>(R.id.editTextKopeck)
            .addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                    return
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    return
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val amountPresenter = presenter
                    var kopeckValue = s.toString()
                    val amount = amountPresenter.o
                    // a single kopeck digit gets a leading zero
                    if (kopeckValue.length == 1) {
                        kopeckValue = e.b("0", kopeckValue)
                    }
                    // Because of the padding, a single "5" reads as five kopecks rather than
                    // fifty.
                    amount.a = BigDecimal(b.b(amount.b(), ".", kopeckValue)).setScale(2)
                    amount.c = kopeckValue
                    amountPresenter.r()
                }
            })
        requireView().findViewById<Button>(R.id.buttonContinue).setOnClickListener(x(this, 23))
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
