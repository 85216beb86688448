/*
 * Shows the finance data step of registration and sends what the user enters to the presenter. The
 * form is inflated, the toolbar and clickable icons are set up, the two dropdowns are filled from
 * maps the presenter supplies, and link annotations in the agreement hint become clickable spans.
 * The continue button calls validateForm(true), which either shows errors or calls submitForm, and
 * submitForm hands the values to presenter.sendFinanceData inside runTask. When the income falls
 * outside presenter.incomeRange, a check-data dialog is shown first, and only once. Its positive
 * button calls submitForm again.
 */
package robot.zaimer.ru.registrationv3.financedata

import android.os.Bundle
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible

import dropdown.DropDownAdapter

import extensions.intValueOrNull

import financedata.AdditionalPhoneDrawableClickListener
import financedata.ContactPickerContract
import financedata.DropDownItem
import financedata.IncomeDrawableClickListener
import financedata.LinkClickListener
import financedata.RegistrationFinanceDataPresenter
import financedata.RegistrationFinanceDataView

import finance.robo.android.core.base.AFragment

import kotlinx.android.synthetic.main.fragment_registration_finance_data_v3.*

import spans.LinkSpan

import steps.StepsDelegate

import robot.zaimer.ru.R

class RegistrationFinanceDataFragment : AFragment(), RegistrationFinanceDataView {

    /**
     * Must be assigned before onViewCreated and before any contact result arrives, since both read
     * it directly.
     */
    lateinit var presenter: RegistrationFinanceDataPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_registration_finance_data_v3, container, false)

    override fun getProgressView(): View? = progressLayout

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires. A null result is ignored.
     */
    val contactPickerLauncher = registerForActivityResult(ContactPickerContract()) {
        it?.let { contact -> presenter.onContactPicked(contact) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.registration_title)
        setupToolbar(toolbar, true, R.drawable.ic_window_close)
        presenter.trackFormStart("regViewFinanceDataForm")

        editTextIncomeAmount.setDrawableClickListener(IncomeDrawableClickListener(this))
        editTextAdditionalPhone.setDrawableClickListener(AdditionalPhoneDrawableClickListener(this))

        continueButton.setOnClickListener {
            validateForm(true)
        }

        // The cast depends on the string resource carrying markup; an unstyled resource comes back
        // as a plain String and the cast would throw.
        val spannedString = getText(R.string.registration_credit_report_agreement_hint)
                as SpannedString
        val linkClickListener = LinkClickListener(this)
        // Spans are read from the original and set on this mutable copy. With two link annotations
        // the copy gets LinkSpans with indices 0 and 1.
        val spannableString = SpannableString(spannedString)
        // Annotations with type="link" in the string resource become clickable spans, numbered in order
        spannedString.getSpans(0, spannedString.length, Annotation::class.java)
                .filter { it.key == "type" && it.value == "link" }
                .forEachIndexed { index, annotation ->
                    spannableString.setSpan(LinkSpan(linkClickListener, index),
                            spannedString.getSpanStart(annotation),
                            spannedString.getSpanEnd(annotation),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
        agreementCheckboxText.text = spannableString
        // Without a LinkMovementMethod the TextView does not deliver taps to the clickable spans.
        agreementCheckboxText.movementMethod = LinkMovementMethod.getInstance()

        presenter.formViews(financeDataFormContainer)
    }

    override fun setWorkScopes(types: Map<Int, String>) {
        val items = types.map { DropDownItem(it.key, it.value) }.toMutableList()
        // The hint is prepended with id DEFAULT_INDEX (0), so it is selected first.
        // getSelectedDropDownId treats it as no choice. Example: a map {3 to "IT"} becomes [0:
        // hint, 3: "IT"].
        items.add(0, DropDownItem(DEFAULT_INDEX, getString(R.string.registration_work_scope_hint_v3)))

        with(spinnerEmploymentTypes) {
            adapter = DropDownAdapter(getSafeContext(), items)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int,
                        id: Long) {
                    // Any selection clears the error that showValidationErrors set, including a
                    // re-selection of the hint.
                    textEmploymentTypesError.text = null
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    override fun setEmploymentStatuses(types: Map<Int, String>) {
        val items = types.map { DropDownItem(it.key, it.value) }.toMutableList()
        items.add(0, DropDownItem(DEFAULT_INDEX, getString(R.string.registration_employment_types_hint_v3)))
        with(spinnerEmploymentStatuses) {
            adapter = DropDownAdapter(getSafeContext(), items)
        }
    }

    override fun setOptionalFieldsVisibility(statuses: Boolean, extraIncome: Boolean,
            additionalPhone: Boolean) {
        spinnerEmploymentStatuses.isVisible = statuses
        layoutExtraIncome.isVisible = extraIncome
        layoutAdditionalPhoneInput.isVisible = additionalPhone
    }

    /**
     * Ids of 0 or below count as not chosen, so the hint item gives null. Example: id 0 gives
     * null, and id 5 gives 5.
     */
    fun getSelectedDropDownId(spinner: Spinner): Int? =
            (spinner.selectedItem as DropDownItem).id.takeIf { it > 0 }

    fun submitForm() {
        // An empty income becomes 0 and is then range-checked. Extra income and the additional
        // phone stay null when empty.
        val incomeAmount = editTextIncomeAmount.intValueOrNull ?: 0
        val extraIncome = editTextExtraIncome.intValueOrNull
        val employmentType = getSelectedDropDownId(spinnerEmploymentTypes)
        val employmentStatus = getSelectedDropDownId(spinnerEmploymentStatuses)
        val additionalPhone = editTextAdditionalPhone.intValueOrNull
        with(presenter) {
            // An income outside the expected range asks the user to check the data once
            if (incomeAmount !in incomeRange && isCheckDataDialogEnabled) {
                viewState.showCheckDataDialog()
                // Clearing the flag lets the next submitForm call, such as the one from the
                // dialog's positive button, skip the check and send.
                isCheckDataDialogEnabled = false
            } else {
                runTask(block = {
                    sendFinanceData(incomeAmount, extraIncome, employmentType, employmentStatus,
                            additionalPhone)
                })
            }
        }
    }

    override fun showCheckDataDialog() {
        val view = View.inflate(activity, R.layout.registration_check_data_dialog, null)
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setView(view)
        val dialog = dialogBuilder.create()

        // The dialog is dismissed before submitForm runs again, which re-reads every field from
        // the form.
        view?.findViewById<Button?>(R.id.btnPositive)?.setOnClickListener {
            dialog.dismiss()
            submitForm()
        }
        view?.findViewById<Button?>(R.id.btnNegative)?.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    override fun showSteps(currentStep: Int, steps: List<String>) {
        StepsDelegate.init(this, currentStep, steps)
    }

    override fun onDocumentLoaded(path: String, name: String?, mimeType: String?) {
        val message = getString(R.string.document_loading_success_template, name)
        val actionMessage = getString(R.string.document_open)
        showActionMessage(message, actionMessage) { openDocument(path, mimeType) }
    }

    /**
     * Only whether a key is present matters here. Its messages are ignored, and the same
     * empty-field text is shown on the views the superclass does not cover.
     */
    override fun showValidationErrors(details: Map<String, List<String>>) {
        super.showValidationErrors(details)
        if (details["employmentType"] != null) {
            textEmploymentTypesError.text = getString(R.string.validation_error_empty_text)
        }
        if (details["isReceivingCreditReporting"] != null) {
            agreementCheckboxText.error = getString(R.string.validation_error_empty_text)
        }
    }

    override fun onDocumentLoadingFailed() {
        showMessage(getString(R.string.document_loading_failed))
    }

    /**
     * Errors are collected under the same keys that showValidationErrors checks. With force false,
     * a valid form does nothing, and the only caller passes true.
     */
    private fun validateForm(force: Boolean) {
        with(LinkedHashMap<String, List<String>>()) {
            if (getSelectedDropDownId(spinnerEmploymentTypes) == null) {
                put("employmentType",
                        listOf(getString(R.string.validation_error_empty_text)))
            }

            if (!agreementCheckbox.isChecked) {
                put("isReceivingCreditReporting",
                        listOf(getString(R.string.validation_error_empty_text)))
            }

            when {
                isNotEmpty() -> showValidationErrors(this)
                force -> submitForm()
                else -> return
            }
        }
    }

    companion object {
        /**
         * Id of the hint item that heads each dropdown. It is not positive, so
         * getSelectedDropDownId returns null for it.
         */
        const val DEFAULT_INDEX = 0
    }
}
