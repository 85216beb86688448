/*
 * Shows a running installment on one screen: a status card with amount, a notice banner, and one
 * of two payment forms chosen with a spinner. onCreateView inflates the layout, and onViewCreated
 * wires the toolbar, the click forwarding to the injected presenter, two fragment-result listeners
 * and the payment-type spinner. After that, the overridden view methods redraw parts of the
 * layout: y draws the banner, X3 the card, I1 or k0 the payment form, and x2 opens the schedule
 * dialog. Each of these calls requireView(), so they must run only while the fragment has a view.
 * I1 and k0 both replace the contents of layoutPaymentType, so whichever ran last decides the
 * visible form.
 */
package robot.zaimer.ru.installmentflow.active

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import com.google.android.material.switchmaterial.SwitchMaterial
import com.microsoft.clarity.cq.q
import com.microsoft.clarity.h6.c0
import com.microsoft.clarity.rq.j
import com.microsoft.clarity.rq.m
import com.microsoft.clarity.rq.n
import com.microsoft.clarity.rq.p
import com.microsoft.clarity.sq.d
import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.MaterialInputEditText
import finance.robo.android.core.ui.validatable.MaterialSpinner
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.dto3.ScheduleItemDTO
import robot.zaimer.ru.installmentflow.schedule.InstallmentScheduleFragment
import robot.zaimer.ru.ui.NoticeView

/**
 * Имплементация экрана действующего инстолмента.
 * UI тупой - показывает готовые значения и отсылает колбэки в Presenter.
 */
class InstallmentActiveFragment: AFragment(), j {

    /**
     * Moxy creates and injects this presenter, and all clicks and the balance switch forward to
     * it; reading it before injection throws because it is lateinit.
     */
    @InjectPresenter
    lateinit var presenter: com.microsoft.clarity.rq.a

    /**
     * Returns null whenever the fragment has no view, because view is null then.
     */
    override fun getProgressView(): View? = view?.findViewById(R.id.progressLayout)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
        = inflater.inflate(R.layout.fragment_active_installment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inside onViewCreated getView() is the same view passed in, so run makes the following
        // findViewById calls resolve against it.
        getView()?.run {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setupToolbar(toolbar)
            setToolbarTitle(R.string.cabinet_loans_active_title)

            findViewById<TextView>(R.id.textDetails).setOnClickListener { presenter.onDetailsClick() }
            findViewById<TextView>(R.id.textPaymentSchedule).setOnClickListener { presenter.onScheduleClick() }
            findViewById<Button>(R.id.buttonContinue).setOnClickListener { presenter.onPayClick() }
        }
        // This listener is registered through the androidx extension on this fragment's own parent
        // fragment manager, with m built around this fragment.
        setFragmentResultListener("amount_request", m(this@InstallmentActiveFragment))
        // This listener is registered on the activity's fragment manager with this fragment as
        // lifecycle owner. Results are delivered only while the fragment is at least started, and
        // the listener is dropped when it is destroyed. Any "payment_request" result reloads the
        // screen.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "payment_request",
            this@InstallmentActiveFragment,
            { _, _ -> presenter.load() }
        )

        // The selection listener is attached before the adapter is set.
        view.findViewById<MaterialSpinner<String>>(R.id.spinnerPaymentType).setOnItemSelectedListener(
            n(this@InstallmentActiveFragment))
        view.findViewById<MaterialSpinner<String>>(R.id.spinnerPaymentType).setAdapter(p(requireContext()))
    }

    /**
     * When show is false only the visibility changes, so the previous title, message and colour
     * stay in the banner until the next call with show true overwrites them.
     */
    override fun y(show: Boolean, title: String, message: String, level: com.microsoft.clarity.wm.q) {
        if (show) {
            requireView().findViewById<NoticeView>(R.id.viewNotice).title = title
            requireView().findViewById<NoticeView>(R.id.viewNotice).message = message

            // Only WARN gets yellow (colour 2); every other level green (colour 1).
            requireView().findViewById<NoticeView>(R.id.viewNotice).color =
                if (level == com.microsoft.clarity.wm.q.WARN) 2 else 1
            requireView().findViewById<NoticeView>(R.id.viewNotice).applyBackground()
        }
        requireView().findViewById<NoticeView>(R.id.viewNotice).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    override fun I1(paymentDetails: q, withBalance: Boolean) {
        // The spinner is selected by enum ordinal, which assumes the adapter lists items in the
        // same order as the entries of com.microsoft.clarity.sq.a; reordering either one shows the
        // wrong type.
        requireView().findViewById<MaterialSpinner<String>>(R.id.spinnerPaymentType).setSelected(com.microsoft.clarity.sq.a.PREPAYMENT.ordinal)
        requireView().findViewById<TextView>(R.id.textPaymentMessage)
            .setText(R.string.installment_prepayment_message)

        // Clearing the frame first keeps exactly one payment form in it; without this, repeated
        // calls would stack forms on top of each other.
        requireView().findViewById<FrameLayout>(R.id.layoutPaymentType).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.layoutPaymentType).addView(
            d(requireContext()).apply {
                b(paymentDetails, withBalance)
            }
        )
    }

    override fun k0(paymentDetails: q, useBalance: Boolean) {
        requireView().findViewById<MaterialSpinner<String>>(R.id.spinnerPaymentType).setSelected(com.microsoft.clarity.sq.a.SCHEDULED.ordinal)
        requireView().findViewById<TextView>(R.id.textPaymentMessage)
            .setText(R.string.installment_scheduled_payment_message)

        requireView().findViewById<FrameLayout>(R.id.layoutPaymentType).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.layoutPaymentType).addView(
            com.microsoft.clarity.sq.e(requireContext()).apply {
                // The balance is formatted once with the currency sign and reused both as the
                // value text and inside the switch label.
                val balance = c0.e(
                    paymentDetails.balance,
                    context.getString(R.string.rur)
                )

                // The hint depends on the switch state, so it is set here from useBalance and set
                // again by the listener whenever the user toggles the switch.
                a.findViewById<MaterialInputEditText>(R.id.editTextBalance).hint = a(paymentDetails, useBalance)
                a.findViewById<TextView>(R.id.textCurrentBalanceValue).text = balance
                a.findViewById<TextView>(R.id.textPaymentAmountValue).text = c0.e(
                    paymentDetails.amount
                )
                a.findViewById<TextView>(R.id.textPaymentDateValue).text = paymentDetails.date
                a.findViewById<SwitchMaterial>(R.id.switchBalance).text = context.getString(R.string.installment_balance_switch_hint, balance)
                // The listener is attached before isChecked is assigned. If useBalance is true,
                // the new switch goes from unchecked to checked, the listener fires and
                // presenter.onUseBalance(true) is called once during setup.
                a.findViewById<SwitchMaterial>(R.id.switchBalance).setOnCheckedChangeListener { _, checked ->
                    a.findViewById<MaterialInputEditText>(R.id.editTextBalance).hint = a(paymentDetails, checked)
                    presenter.onUseBalance(checked)
                }
                a.findViewById<SwitchMaterial>(R.id.switchBalance).isChecked = useBalance
            }
        )
    }

    /**
     * The schedule list is passed in the arguments under "schedule", and the dialog is shown on
     * the child fragment manager with an empty tag.
     */
    override fun x2(schedule: List<ScheduleItemDTO>) {
        InstallmentScheduleFragment().apply {
            arguments = bundleOf(
                "schedule" to schedule
            )
        }.show(childFragmentManager, "")
    }

    /**
     * installment.e decides the branch. For e = 3, the badge, caption and card switch to their
     * expired drawables and strings, and textInfo shows the plural for quantity 3. For e = 0 or
     * below, the active styling is used and textInfo shows the next payment date from
     * installment.c.
     */
    override fun X3(installment: com.microsoft.clarity.cq.e) {
        // Проставляем цвета для заголовков просроченного или нет инстолмента
        if (installment.e > 0) {
            requireView().findViewById<TextView>(R.id.textLoanStatus).setText(R.string.loans_status_expired)
            requireView().findViewById<TextView>(R.id.textLoanStatus).setBackgroundResource(R.drawable.bg_rounded_red)
            requireView().findViewById<TextView>(R.id.textAmountCaption).setText(R.string.loans_amount_expired_caption)

            requireView().findViewById<ConstraintLayout>(R.id.layoutContainer).setBackgroundResource(R.drawable.bg_card_expired)

            // Подсказка, сколько дней прошло с момента возникновения просрочки
            val daysExpired = resources.getQuantityString(R.plurals.plurals_days, installment.e, installment.e)
            // textInfo is made visible in both branches, so it never stays hidden once X3 has run.
            requireView().findViewById<TextView>(R.id.textInfo).run {
                visibility = View.VISIBLE
                text = getString(R.string.loans_expired_info_template, daysExpired)
            }
        }
        else {
            requireView().findViewById<TextView>(R.id.textLoanStatus).setText(R.string.loans_status_active)
            requireView().findViewById<TextView>(R.id.textLoanStatus).setBackgroundResource(R.drawable.bg_rounded_green)
            requireView().findViewById<TextView>(R.id.textAmountCaption).setText(R.string.loans_amount_active_caption)

            requireView().findViewById<ConstraintLayout>(R.id.layoutContainer).setBackgroundResource(R.drawable.bg_card_active)

            // Подсказка для ближайшей даты платежа
            requireView().findViewById<TextView>(R.id.textInfo).run {
                visibility = View.VISIBLE
                text = getString(R.string.instalment_next_payment_date_template, installment.c)
            }
        }

        // The amount b gets the currency sign whichever branch was taken.
        requireView().findViewById<TextView>(R.id.textAmount)
            .text = c0.e(installment.b, getString(R.string.rur))
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
