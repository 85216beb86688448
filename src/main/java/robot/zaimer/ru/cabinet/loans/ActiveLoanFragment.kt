/*
 * Shows a single active loan and relays user input to a Moxy presenter, while the overrides of p
 * update the screen. onCreateView inflates fragment_active_loan. onViewCreated then sets up the
 * toolbar and sends taps, seek-bar drags and fragment results to presenter calls. The overrides
 * fill the loan card (v3), move the amount slider and label (f0), toggle the error text, notice
 * and pay button, and open the amount and cancel-discount bottom sheets. Every view is looked up
 * again through requireView(), so these methods must only run while the fragment has a view.
 */
package robot.zaimer.ru.cabinet.loans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.microsoft.clarity.cq.g
import com.microsoft.clarity.fq.d2
import com.microsoft.clarity.h6.c0
import com.microsoft.clarity.ud.SliderCalculator
import com.microsoft.clarity.ud.t
import com.microsoft.clarity.wm.f
import com.microsoft.clarity.wm.p
import com.microsoft.clarity.wm.q
import android.widget.SeekBar
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.amountbottomsheet.AmountBottomSheet
import robot.zaimer.ru.cabinet.loans.prolongation.canceldiscountdialog.ProlongationCancelDiscountBottomSheet
import androidx.fragment.app.setFragmentResultListener
import robot.zaimer.ru.ui.NoticeView

class ActiveLoanFragment : AFragment(), p {
    companion object {
        const val defaultFlag: Int = 0
    }

    /**
     * Hides the error line; Y3 and i3 are the ones that show it, and each sets its text first.
     */
    override fun V() {
        requireView().findViewById<TextView>(R.id.textError).visibility = View.GONE
    }

    /**
     * Builds the rest-pay error from the template with the amount run through c0.b (R.string.rur
     * text, false), and only then makes the line visible.
     */
    override fun Y3(amount: Double) {
        requireView().findViewById<TextView>(R.id.textError).text =
            getString(
                R.string.loans_payment_error_rest_pay_template,
                c0.b(amount, getString(R.string.rur), false),
            )
        requireView().findViewById<TextView>(R.id.textError).visibility = View.VISIBLE
    }

    /**
     * Built on first access instead of at construction, because requireView() throws
     * IllegalStateException before onCreateView has returned a view; after that the same instance,
     * made by t from textPaymentAmount and an ActiveLoanAmountFormatter, is reused.
     */
    private val amountLazy = lazy {
        t(
            requireView().findViewById(R.id.textPaymentAmount),
            ActiveLoanAmountFormatter(this),
        )
    }

    /**
     * Slider mapping shared by v3, f0 and the seek-bar listener: v3 sets its range, f0 turns an
     * amount into progress and the listener turns progress back into an amount.
     */
    val amountController: SliderCalculator by amountLazy

    /**
     * Opens AmountBottomSheet with the current amount and its bounds; the listener for
     * amount_request results is registered in onViewCreated.
     */
    override fun Z1(amount: Double, minAmount: Double, maxAmount: Double) {
        val bottomSheetDialogFragment = AmountBottomSheet()

        bottomSheetDialogFragment.arguments = Bundle().also { bundle ->
            bundle.putDouble("amount", amount)
            bundle.putDouble("min_amount", minAmount)
            bundle.putDouble("max_amount", maxAmount)
        }

        bottomSheetDialogFragment.showSheet(parentFragmentManager, "AmountBottomSheet")
    }

    /**
     * Moves slider and label to an amount. amount.toInt() drops the fraction, so 1499.99 gives the
     * progress for 1499, while the label gets the full Double through c0.e. Setting progress in
     * code reaches onProgressChanged with fromUser false, so it does not loop back into
     * presenter.select.
     */
    override fun f0(amount: Double) {
        requireView().findViewById<AppCompatSeekBar>(R.id.seekBarAmount)
            .progress = amountController.getProgress(amount.toInt())

        requireView().findViewById<TextView>(R.id.textPaymentAmount)
            .text = c0.e(amount, getString(R.string.rur))
    }

    /**
     * Same as Y3 but with the minimum-payment template; both write textError, so whichever runs
     * last decides the message.
     */
    override fun i3(amount: Double) {
        requireView().findViewById<TextView>(R.id.textError).text =
            getString(
                R.string.loans_payment_error_min_pay_template,
                c0.b(amount, getString(R.string.rur), false),
            )
        requireView().findViewById<TextView>(R.id.textError).visibility = View.VISIBLE
    }

    @InjectPresenter
    lateinit var presenter: f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).also { toolbar ->
            initToolbar(toolbar)
            setToolbarTitle(R.string.cabinet_loans_active_title)
        }

        // Taps keep no local state and go straight to the presenter.
        requireView().findViewById<TextView>(R.id.textDetails).setOnClickListener { presenter.onDetailsClick() }
        requireView().findViewById<AppCompatImageView>(R.id.imageEdit).setOnClickListener { presenter.onEditClick() }
        requireView().findViewById<Button>(R.id.buttonContinue)
            .setOnClickListener { presenter.onPayClick() }
        requireView().findViewById<Button>(R.id.buttonProlongation).setOnClickListener { presenter.onProlongationClick() }
        requireView().findViewById<AppCompatSeekBar>(R.id.seekBarAmount)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Only drags by the user are forwarded; valueAt maps progress back to a whole
                // amount, which is widened to Double for select.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) presenter.select(amountController.valueAt(progress).toDouble())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

                override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
            })

        // Registered on parentFragmentManager, the same manager Z1 shows the sheet on; the Double
        // under amount_result goes down the same presenter.select path as a slider drag.
        setFragmentResultListener("amount_request") { _, bundle -> presenter.select(bundle.getDouble("amount_result")) }

        // The Boolean under cancel_discount_result is passed on unchanged; p1 shows its sheet on
        // this same manager.
        setFragmentResultListener("cancel_discount_request") { _, bundle ->
            presenter.onCancelDiscount(bundle.getBoolean("cancel_discount_result"))
        }

        // These two listen on the activity's fragment manager instead, with this fragment as
        // lifecycle owner. Results there are delivered only while it is at least STARTED, and the
        // listener is dropped when it is destroyed. Either result just reloads the screen through
        // presenter.load().
        activity?.supportFragmentManager?.setFragmentResultListener(
            "payment_request",
            this,
            { _, _ -> presenter.load() },
        )

        activity?.supportFragmentManager?.setFragmentResultListener(
            "prolongation_request",
            this,
            { _, _ -> presenter.load() },
        )
    }

    /**
     * Shows the cancel-discount sheet with a message already built from the amount through c0.e;
     * the answer comes back as a cancel_discount_request result.
     */
    override fun p1(amount: Double) {
        val bottomSheetDialogFragment = ProlongationCancelDiscountBottomSheet()

        bottomSheetDialogFragment.arguments = Bundle().also { bundle ->
            bundle.putString(
                "message",
                getString(
                    R.string.prolongation_cancel_discount_message,
                    c0.e(amount, getString(R.string.rur)),
                ),
            )
        }

        bottomSheetDialogFragment.showSheet(parentFragmentManager, "")
    }

    /**
     * Fills the loan card from g. A positive loan.c switches to the expired styling and shows
     * textInfo. Zero or negative uses the active styling and hides textInfo, so each branch
     * overwrites every view the other one touches.
     */
    override fun v3(loan: g) {
        if (loan.c > 0) {
            requireView().findViewById<TextView>(R.id.textLoanStatus)
                .setText(R.string.loans_status_expired)

            requireView().findViewById<TextView>(R.id.textLoanStatus)
                .setBackgroundResource(R.drawable.bg_rounded_red)

            requireView().findViewById<TextView>(R.id.textAmountCaption)
                .setText(R.string.loans_amount_expired_caption)

            requireView().findViewById<ConstraintLayout>(R.id.layoutContainer)
                .setBackgroundResource(R.drawable.bg_card_expired)

            // loan.c both picks the plural form and is the number inserted, e.g. 3 yields the
            // plurals_days entry for 3 containing 3.
            val expiredDaysString =
                resources.getQuantityString(
                    R.plurals.plurals_days,
                    loan.c,
                    loan.c,
                )

            requireView().findViewById<TextView>(R.id.textInfo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.textInfo).text =
                getString(R.string.loans_expired_info_template, expiredDaysString)
        } else {
            requireView().findViewById<TextView>(R.id.textLoanStatus)
                .setText(R.string.loans_status_active)

            requireView().findViewById<TextView>(R.id.textLoanStatus)
                .setBackgroundResource(R.drawable.bg_rounded_green)

            requireView().findViewById<TextView>(R.id.textAmountCaption)
                .setText(R.string.loans_amount_active_caption)

            requireView().findViewById<ConstraintLayout>(R.id.layoutContainer)
                .setBackgroundResource(R.drawable.bg_card_active)

            requireView().findViewById<TextView>(R.id.textInfo).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.textAmount).text =
            c0.e(loan.f_3, getString(R.string.rur))

        // Range runs from 0 to the truncated loan.f_3, and the third argument is one hundredth of
        // it, e.g. 15000.0 gives 0, 15000 and 150.
        amountController.setRange(
            0,
            loan.f_3.toInt(),
            (loan.f_3 / 100).toInt(),
        )
        // The bar is reset to progress 100 of max 100 on every v3 call, so a position set earlier
        // by f0 or a drag is overwritten.
        requireView().findViewById<AppCompatSeekBar>(R.id.seekBarAmount).also { seekBar ->
            seekBar.max = 100
            seekBar.progress = 100
        }

        // A null k makes the status null and falls to else, and the card is hidden below. Both
        // activate statuses set identical texts. IN_PROCESS hides the button. Any other status
        // with a non-null k leaves the texts from an earlier call while the card stays visible.
        when (loan.k?.status) {
            d2.WAITING_FOR_PAYMENT -> {
                requireView().findViewById<TextView>(R.id.textProlongationTitle).setText(
                    R.string.loans_prolongation_payment_title,
                )
                requireView().findViewById<TextView>(R.id.textProlongationMessage).setText(
                    R.string.loans_prolongation_payment_message,
                )
                requireView().findViewById<Button>(R.id.buttonProlongation).setText(
                    R.string.loans_prolongation_payment_button,
                )
                requireView().findViewById<Button>(R.id.buttonProlongation).visibility =
                    View.VISIBLE
            }

            d2.WAITING_FOR_ACTIVATE -> {
                requireView().findViewById<TextView>(R.id.textProlongationTitle).setText(
                    R.string.loans_prolongation_activate_title,
                )
                requireView().findViewById<TextView>(R.id.textProlongationMessage).setText(
                    R.string.loans_prolongation_activate_message,
                )
                requireView().findViewById<Button>(R.id.buttonProlongation).setText(
                    R.string.loans_prolongation_activate_button,
                )
                requireView().findViewById<Button>(R.id.buttonProlongation).visibility =
                    View.VISIBLE
            }

            d2.IN_PROCESS -> {
                requireView().findViewById<TextView>(R.id.textProlongationTitle).setText(
                    R.string.loans_prolongation_in_process_title,
                )
                requireView().findViewById<TextView>(R.id.textProlongationMessage).setText(
                    R.string.loans_prolongation_in_process_message,
                )
                requireView().findViewById<Button>(R.id.buttonProlongation).visibility = View.GONE
            }

            d2.WAITING_FOR_ACTIVATE_WITHOUT_REDIRECT -> {
                requireView().findViewById<TextView>(R.id.textProlongationTitle).setText(
                    R.string.loans_prolongation_activate_title,
                )
                requireView().findViewById<TextView>(R.id.textProlongationMessage).setText(
                    R.string.loans_prolongation_activate_message,
                )
                requireView().findViewById<Button>(R.id.buttonProlongation).setText(
                    R.string.loans_prolongation_activate_button,
                )
                requireView().findViewById<Button>(R.id.buttonProlongation).visibility =
                    View.VISIBLE
            }

            else -> {}
        }

        requireView().findViewById<CardView>(R.id.viewProlongation)
            .visibility = if (loan.k != null) View.VISIBLE else View.GONE
    }

    /**
     * Title, message and colour are written only when show is true; hiding just sets GONE and
     * leaves the old texts in place.
     */
    override fun y(show: Boolean, title: String, message: String, level: q) {
        if (show) {
            requireView().findViewById<NoticeView>(R.id.viewNotice).title = title
            requireView().findViewById<NoticeView>(R.id.viewNotice).message = message
            requireView().findViewById<NoticeView>(R.id.viewNotice).apply {
                // warning notices take colour 2, every other level colour 1
                color = if (level == q.WARN) 2 else 1
            }.applyBackground()
        }

        requireView().findViewById<NoticeView>(R.id.viewNotice).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * Gates buttonContinue, whose tap calls presenter.onPayClick().
     */
    override fun V0(enabled: Boolean) {
        requireView().findViewById<Button>(R.id.buttonContinue).isEnabled = enabled
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_active_loan, container, false)
}
