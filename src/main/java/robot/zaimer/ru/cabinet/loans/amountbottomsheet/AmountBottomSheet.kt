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

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.microsoft.clarity.h6.c0
import com.microsoft.clarity.ym.f
import com.microsoft.clarity.ym.h

import finance.robo.android.core.base.ABottomSheetDialogFragment
import finance.robo.android.core.ui.validatable.MaterialInputEditText

import java.math.BigDecimal
import java.math.RoundingMode
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import robot.zaimer.ru.R

class AmountBottomSheet : ABottomSheetDialogFragment(), h {

    @InjectPresenter
    lateinit var presenter: f

    /** The amount, least and most that the loan screen passes. */
    @ProvidePresenter
    fun providePresenter(): f = requireArguments().let {
        f(it.getDouble("amount"), it.getDouble("min_amount"), it.getDouble("max_amount"))
    }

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
            c0.e(minimalAmountValue, currencyText)
        val maximalAmountInformation =
            c0.e(maximalAmountValue, currencyText)
        requireView().findViewById<TextView>(R.id.textAmountMessage)
            .setText(getString(R.string.amount_bottom_sheet_message_template, minimalAmountInformation, maximalAmountInformation))
    }

    override fun X2(amount: Double) {
        // The amount is returned under request key "amount_request" and bundle key
        // "amount_result", so the receiver must use both keys. The sheet closes only after
        // sending.
        setFragmentResult("amount_request", bundleOf("amount_result" to amount))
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
            .setOnClickListener { close() }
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
                    val rubleValue = s.toString()
                    val amount = presenter.o
                    // An empty part counts as zero.
                    amount.a = BigDecimal(rubleValue.ifEmpty { "0" } + "." + amount.a().ifEmpty { "0" })
                        .setScale(2, RoundingMode.DOWN)
                    amount.b = rubleValue
                    // The amount is updated on every keystroke, before r() runs.
                    presenter.r()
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
                    var kopeckValue = s.toString()
                    val amount = presenter.o
                    // a single kopeck digit is tens of kopecks: "5" is fifty
                    if (kopeckValue.length == 1) {
                        kopeckValue += "0"
                    }
                    amount.a = BigDecimal(amount.b().ifEmpty { "0" } + "." + kopeckValue.ifEmpty { "0" })
                        .setScale(2, RoundingMode.DOWN)
                    amount.c = kopeckValue
                    presenter.r()
                }
            })
        requireView().findViewById<Button>(R.id.buttonContinue).setOnClickListener { presenter.s() }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
