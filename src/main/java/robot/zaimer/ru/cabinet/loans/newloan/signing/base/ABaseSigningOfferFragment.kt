/*
 * Renders a loan signing offer as an abstract fragment: the presenter pushes data through the
 * SigningOfferView methods, and user actions on the inflated layout are forwarded back to that
 * presenter. Each method finds its widgets through requireView, so calls are valid only while the
 * view exists, between onViewCreated and view destruction. The animated flag and the lazily
 * measured expandedHeight are shared between the click handlers and animateChevron. Subclasses
 * only supply the presenter.
 */
package robot.zaimer.ru.cabinet.loans.newloan.signing.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.toSpannable
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams

import calculation.CalculationData
import calculation.Percent
import di.CURRENCY_QUALIFIER
import formatting.formatDate
import formatting.formatIntMoney
import formatting.formatMoney
import formatting.formatTerm
import issuemethod.getIssueInfoUI
import signingpresenter.BaseSigningOfferPresenter
import signingview.SigningOfferView
import viewext.visible

import finance.robo.android.core.base.AFragment

import org.koin.android.ext.android.inject

import java.util.Date

import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.canceldialog.LoanCancelDialog
import robot.zaimer.ru.cabinet.loans.newloan.signing.dialog.MultiLoanInfoDialog
import robot.zaimer.ru.dto.IssueDetailsDTO
import robot.zaimer.ru.ui.VerticalCalculatorWithNumberPicker

abstract class ABaseSigningOfferFragment<Presenter : BaseSigningOfferPresenter> : AFragment(), SigningOfferView {

	companion object {
		/**
		 * Threshold for setDiscount: the discount views appear only when the discount is strictly
		 * greater than this.
		 */
		const val DEFAULT_VALUE = 0
	}

	/**
	 * False during onViewCreated, so any chevron animation run then finishes instantly; the first
	 * chevron tap sets it to true, and it stays true for later animations, which then take 300 ms.
	 */
	private var animated = false
	/**
	 * Measured on first read and then cached, so later changes to the container's content do not
	 * update it; the first read must happen while the view exists.
	 */
	private val expandedHeight by lazy { requireView().findViewById<ConstraintLayout>(R.id.clLoanDetailsExpandedContainer).measuredHeight }
	/**
	 * Resolved from Koin by CURRENCY_QUALIFIER on first access of currency, which every money
	 * formatter in this class uses.
	 */
	private val currencyLazy: Lazy<String> = inject(CURRENCY_QUALIFIER)
	private val currency: String get() = currencyLazy.value

	/**
	 * Supplied by each subclass; every listener and dialog callback here forwards to it.
	 */
	abstract val presenter: Presenter

	override fun setHeader(amount: Int, period: Int) {
		requireView().findViewById<TextView>(R.id.tvLoanHeader).text = getString(
			R.string.sign_loan_header,
			amount.formatIntMoney(currency),
			period.formatTerm(requireContext())
		)
	}

	override fun setAmountAndPeriod(amount: Int, period: Int) {
		requireView().findViewById<VerticalCalculatorWithNumberPicker>(R.id.customCalculator).setAmount(amount)
		requireView().findViewById<VerticalCalculatorWithNumberPicker>(R.id.customCalculator).setPeriod(period)
	}

	override fun setAgreementChecked(checked: Boolean) {
		requireView().findViewById<CheckBox>(R.id.cbLoanAgreementCheckbox).isChecked = checked
	}

	/**
	 * loanIndex is zero-based: with loanIndex 0 and loansCount 3, the title gets 1 and 3 and the
	 * bar shows progress 1 of max 3. A single loan falls to the else branch and hides the bar and
	 * the info icon.
	 */
	override fun setLoanProgress(loanIndex: Int, loansCount: Int) {
		if (loansCount > 1) {
			setToolbarTitle(getString(R.string.loan_count_template, loanIndex + 1, loansCount))
			requireView().findViewById<ProgressBar>(R.id.pbLoanProgress).visible(true)
			requireView().findViewById<ProgressBar>(R.id.pbLoanProgress).progressDrawable.setColorFilter(ContextCompat.getColor(requireContext(), R.color.loans_progress_bar), PorterDuff.Mode.SRC_IN)
			requireView().findViewById<ProgressBar>(R.id.pbLoanProgress).max = loansCount
			requireView().findViewById<ProgressBar>(R.id.pbLoanProgress).progress = loanIndex + 1
			requireView().findViewById<AppCompatImageView>(R.id.imgLoanDividedLoansInfo).visible(true)
			requireView().findViewById<AppCompatImageView>(R.id.imgLoanDividedLoansInfo).setOnClickListener {
				presenter.onDividedLoansInfoClick()
			}
		}
		else {
			setToolbarTitle(getString(R.string.sign_loan_title))
			requireView().findViewById<AppCompatImageView>(R.id.imgLoanDividedLoansInfo).visible(false)
			requireView().findViewById<ProgressBar>(R.id.pbLoanProgress).visible(false)
		}
		// Runs in both branches, so each progress update hides the additional service rows until
		// the presenter shows them again.
		setAdditionalServiceVisible(false)
	}

	/**
	 * discount is a fraction and rate a percentage: discount 0.15 with rate 1.5 shows "-15%" next
	 * to a struck-through "1.50%".
	 */
	override fun setDiscount(discount: Float, rate: Float, sum: Float?, fee: Float?) {
		if (discount > DEFAULT_VALUE) {
			requireView().findViewById<TextView>(R.id.tvLoanRateDiscountPercent).visible(true)
			requireView().findViewById<TextView>(R.id.tvLoanDiscountRate).visible(true)
			// toInt truncates, so a discount of 0.155 becomes 15.5 and then shows as "-15%".
			requireView().findViewById<TextView>(R.id.tvLoanRateDiscountPercent).text = String.format("-%d%%", (discount * 100).toInt())
			requireView().findViewById<TextView>(R.id.tvLoanDiscountRate).text = SpannableString(
				String.format("%.2f%%", rate)
			).apply {
				setSpan(StrikethroughSpan(), 0, this.length, 0);
			}
		}
		else {
			requireView().findViewById<TextView>(R.id.tvLoanRateDiscountPercent).visible(false)
			requireView().findViewById<TextView>(R.id.tvLoanDiscountRate).visible(false)
		}
	}

	/**
	 * Fills the return value and the breakdown rows; each value goes through the formatMoney
	 * extension with the injected currency.
	 */
	override fun showLoanAmounts(returnValue: Float?, sum: Float?, percent: Float?, additionalService: Float?) {
		requireView().findViewById<TextView>(R.id.tvLoanReturnValue).text = returnValue.formatMoney(currency)
		requireView().findViewById<TextView>(R.id.tvLoanDetailsSumValue).text = sum.formatMoney(currency)
		requireView().findViewById<TextView>(R.id.tvLoanDetailsPercentValue).text = percent.formatMoney(currency)
		requireView().findViewById<TextView>(R.id.tvLoanDetailsAdditionalServiceValue).text = additionalService.formatMoney(currency)
	}

	/**
	 * The issue method text comes from the DTO's getIssueInfoUI, and iconRes must be a drawable
	 * resource.
	 */
	override fun showLoanDetails(rate: Float, date: Date, dto: IssueDetailsDTO, @DrawableRes iconRes: Int) {
		requireView().findViewById<TextView>(R.id.tvLoanRateValue).text = getString(R.string.loan_detail_rate_per_day_template, rate)
		requireView().findViewById<TextView>(R.id.tvLoanIssueMethodValue).text = dto.getIssueInfoUI(requireContext())
		requireView().findViewById<AppCompatImageView>(R.id.imgLoanPaymentIcon).setImageResource(iconRes)
		requireView().findViewById<TextView>(R.id.tvLoanBackDateValue).text = date.formatDate()
	}

	override fun setAdditionalServiceVisible(visible: Boolean) {
		requireView().findViewById<TextView>(R.id.tvLoanDetailsAdditionalService).visible(visible)
		requireView().findViewById<TextView>(R.id.tvLoanDetailsAdditionalServiceValue).visible(visible)
		requireView().findViewById<TextView>(R.id.tvLoanDetailsAdditionalDetail).visible(visible)
	}

	/**
	 * Hands the data and the percent table, keyed by integer pairs, straight to the embedded
	 * calculator.
	 */
	override fun setCalculationData(data: CalculationData, percents: HashMap<Pair<Int, Int>, Percent>) {
		requireView().findViewById<VerticalCalculatorWithNumberPicker>(R.id.customCalculator).setDataForCalculation(data)
		requireView().findViewById<VerticalCalculatorWithNumberPicker>(R.id.customCalculator).setPercents(percents)
	}

	override fun setSolvencyRatingVisible(visible: Boolean) {
		requireView().findViewById<TextView>(R.id.tvLoanSolvencyRating).visible(visible)
	}

	override fun setChangeIssueMethodVisible(visible: Boolean) {
		requireView().findViewById<AppCompatImageView>(R.id.btnChangeIssueMethod).visible(visible)
	}

	override fun setChangeAmountVisible(visible: Boolean) {
		requireView().findViewById<AppCompatImageView>(R.id.btnChangeAmountAndPeriod).visible(visible)
	}

	override fun getProgressLayout(): View = requireView().findViewById<FrameLayout>(R.id.progressLayout)

	/**
	 * Back is always consumed: an open calculator is hidden first, and otherwise a cancel dialog
	 * is shown whose confirm callback calls presenter.cancelLoan.
	 */
	override fun onBackPressed(): Boolean? {
		if (requireView().findViewById<VerticalCalculatorWithNumberPicker>(R.id.customCalculator).visibility == View.VISIBLE) {
			requireView().findViewById<VerticalCalculatorWithNumberPicker>(R.id.customCalculator).isVisible = false
			return true
		}
		LoanCancelDialog()
			.apply {
				// Passes false under the key the dialog reads, so no new-loan button is shown.
				arguments = bundleOf("key_show_new_loan_button" to false)
				listener = {
					this@ABaseSigningOfferFragment.presenter.cancelLoan()
				}
			}
			.showDialog(childFragmentManager, null)
		return true
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_signing_offer, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar), true)

		// The agreement title is inserted into the checkbox text and then located with indexOf;
		// the formatted string must contain the title, or startIndex is -1 and setSpan throws.
		val agreement = getString(R.string.loan_agreement_checkbox_text_title)
		val text = getString(R.string.loan_agreement_checkbox_text, agreement)
		val spannableString = text.toSpannable()
		val clickableSpan = object : ClickableSpan() {
			override fun onClick(widget: View) {
				presenter.onAgreementClick()
			}
		}
		val startIndex = spannableString.indexOf(agreement)
		spannableString.setSpan(clickableSpan, startIndex, startIndex + agreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

		// Without LinkMovementMethod the ClickableSpan receives no taps.
		requireView().findViewById<TextView>(R.id.tvLoanAgreementCheckbox).movementMethod = LinkMovementMethod.getInstance()
		requireView().findViewById<TextView>(R.id.tvLoanAgreementCheckbox).text = spannableString

		requireView().findViewById<Button>(R.id.btnLoanSign).setOnClickListener { presenter.onSignClick() }
		requireView().findViewById<TextView>(R.id.tvLoanDetailsAdditionalDetail).setOnClickListener {
			presenter.onAdditionalServiceDetailsClick()
		}
		requireView().findViewById<TextView>(R.id.tvLoanSolvencyRating).setOnClickListener {
			presenter.onSolvencyRatingClick()
		}

		// Checked-state changes and plain clicks go to the presenter through separate callbacks;
		// both are registered before the next isChecked assignment, so that assignment reaches
		// setAgreementChecked.
		requireView().findViewById<CheckBox>(R.id.cbLoanAgreementCheckbox).setOnCheckedChangeListener { _, isChecked ->
			presenter.setAgreementChecked(isChecked)
		}

		requireView().findViewById<CheckBox>(R.id.cbLoanAgreementCheckbox).setOnClickListener {
			presenter.onAgreementCheckboxClick()
		}

		// Checking the box in code fires the checked-change listener if the box was unchecked, but
		// not the click listener.
		requireView().findViewById<CheckBox>(R.id.cbLoanAgreementCheckbox).isChecked = true

		// Rotation 0 means the details are open: a tap then passes expanded = false, which
		// collapses them, and a tap at 180 expands them again.
		requireView().findViewById<AppCompatImageView>(R.id.imgLoanDetailsSubHeaderChevron).apply {
			setOnClickListener {
				animated = true
				animateChevron(expanded = rotation != 0f)
			}
		}

		requireView().findViewById<AppCompatImageView>(R.id.btnChangeIssueMethod).setOnClickListener {
			presenter.showChangeIssueMethodFragment()
		}
		requireView().findViewById<AppCompatImageView>(R.id.btnChangeAmountAndPeriod).setOnClickListener {
			presenter.showCalculatorFragment()
		}

		// The calculator's getResult is read when Continue is tapped, so the presenter gets the
		// values picked at that moment.
		requireView().findViewById<VerticalCalculatorWithNumberPicker>(R.id.customCalculator).setOnContinueButtonClickListener {
			presenter.onContinueClick(requireView().findViewById<VerticalCalculatorWithNumberPicker>(R.id.customCalculator).getResult())
		}
		// Clears the title until setLoanProgress sets the single-loan or multi-loan title.
		setToolbarTitle("")
		// Reset last, so chevron animations started during setup run with zero duration.
		animated = false
	}

	// Rotates the chevron and expands or collapses the loan details container
	override fun animateChevron(expanded: Boolean) {
		// Not expanded maps to rotation 180 and height 0, a collapse; expanded maps to rotation 0
		// and the cached expandedHeight.
		val (rotation, targetHeight) =
			if (expanded.not()) {
				180f to 0
			}
			else {
				0f to expandedHeight
			}

		ObjectAnimator.ofFloat(requireView().findViewById<AppCompatImageView>(R.id.imgLoanDetailsSubHeaderChevron), "rotation", rotation).apply {
			// With duration 0 the animator jumps to its end values, still running the update and
			// end listeners.
			duration = if (animated) 300 else 0
			// Height follows the animation fraction: with expandedHeight 400 at fraction 0.25,
			// expanding gives 100 and collapsing gives 400 × 0.75 = 300.
			addUpdateListener { valueAnimator ->
				requireView().findViewById<ConstraintLayout>(R.id.clLoanDetailsExpandedContainer).updateLayoutParams {
					height = if (targetHeight > 0) {
						(targetHeight * valueAnimator.animatedFraction).toInt()
					}
					else {
						(expandedHeight * (1 - valueAnimator.animatedFraction)).toInt()
					}
				}
			}
			// At the end an expanded container switches to WRAP_CONTENT so it can follow its
			// content, while a collapsed one stays at a fixed 0.
			addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animation: Animator) {
					requireView().findViewById<ConstraintLayout>(R.id.clLoanDetailsExpandedContainer).updateLayoutParams {
						height = if (targetHeight > 0) ViewGroup.LayoutParams.WRAP_CONTENT else 0
					}
				}
			})
		}.start()
	}

	/**
	 * Passes the credit amount to the dialog under a string key and shows it with the tag
	 * "MultiLoanInfoDialog" in the child fragment manager.
	 */
	override fun showMultiLoanInfo(creditAmount: Int) {
		MultiLoanInfoDialog().apply {
			arguments = Bundle().apply {
				putInt("MultiLoanInfoDialog.KEY_CREDIT_AMOUNT", creditAmount)
			}
		}.show(childFragmentManager, "MultiLoanInfoDialog")
	}

	/**
	 * Presenter-driven toggle; onBackPressed also hides the calculator directly when it is open.
	 */
	override fun showCalculator(visible: Boolean) {
		requireView().findViewById<VerticalCalculatorWithNumberPicker>(R.id.customCalculator).isVisible = visible
	}

	/**
	 * The single place that writes the toolbar title, used by setLoanProgress and onViewCreated.
	 */
	private fun setToolbarTitle(title: String) {
		requireView().findViewById<Toolbar>(R.id.toolbar).title = title
	}
}
