/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * fragment_installment_credit_offer.
 */
package kotlinx.android.synthetic.main.fragment_installment_credit_offer

import androidx.fragment.app.Fragment
import robot.zaimer.ru.R

/**
 * These getters keep no cache, unlike the plugin, so each read walks the view tree again; when the
 * fragment has no view, requireView throws IllegalStateException where the plugin gave null, and
 * an id absent from the layout fails at the non-null return instead of passing a platform null on.
 */
val Fragment.toolbar: androidx.appcompat.widget.Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.customCalculator: robot.zaimer.ru.ui.InstallmentCalculatorWithNotice get() = requireView().findViewById(R.id.customCalculator)

val Fragment.textIssuanceAmount: android.widget.TextView get() = requireView().findViewById(R.id.textIssuanceAmount)

val Fragment.textPromoCode: android.widget.TextView get() = requireView().findViewById(R.id.textPromoCode)

val Fragment.viewPromoCodeApplied: robot.zaimer.ru.ui.NoticeView get() = requireView().findViewById(R.id.viewPromoCodeApplied)

val Fragment.viewIssueMethodContainer: android.view.View get() = requireView().findViewById(R.id.viewIssueMethodContainer)

val Fragment.imageIssueMethodLogo: android.widget.ImageView get() = requireView().findViewById(R.id.imageIssueMethodLogo)

val Fragment.textIssueMethodTitle: android.widget.TextView get() = requireView().findViewById(R.id.textIssueMethodTitle)

val Fragment.textChangeIssueMethod: android.widget.TextView get() = requireView().findViewById(R.id.textChangeIssueMethod)

val Fragment.buttonSignBySms: android.widget.Button get() = requireView().findViewById(R.id.buttonSignBySms)

val Fragment.textSmsCodeResend: android.widget.TextView get() = requireView().findViewById(R.id.textSmsCodeResend)

val Fragment.textSmsCodeResendNotice: android.widget.TextView get() = requireView().findViewById(R.id.textSmsCodeResendNotice)

val Fragment.textSmsCodeExpiredNotice: android.widget.TextView get() = requireView().findViewById(R.id.textSmsCodeExpiredNotice)

val Fragment.textError: android.widget.TextView get() = requireView().findViewById(R.id.textError)

val Fragment.textApprovedAmount: android.widget.TextView get() = requireView().findViewById(R.id.textApprovedAmount)

val Fragment.textCreditRate: android.widget.TextView get() = requireView().findViewById(R.id.textCreditRate)

val Fragment.textReturnDateValue: android.widget.TextView get() = requireView().findViewById(R.id.textReturnDateValue)

val Fragment.textReturnAmountValue: android.widget.TextView get() = requireView().findViewById(R.id.textReturnAmountValue)

val Fragment.textPaymentsSchedule: android.widget.TextView get() = requireView().findViewById(R.id.textPaymentsSchedule)
