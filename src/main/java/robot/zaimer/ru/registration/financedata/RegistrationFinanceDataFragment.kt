/*
 * Runs the finance-data form. It inflates the layout, wires the toolbar, field icons, continue
 * button and consent link, and fills the two employment spinners from id-to-label maps given to Y1
 * and Z0. Continue runs validateFields, which checks the employment type and consent locally and
 * calls submitForm only if both pass and presenter.isValid() is true. submitForm either opens the
 * N2 dialog for out-of-range income or sends the values to presenter.save. Views come from a lazy
 * cache that onDestroyView clears.
 */
package robot.zaimer.ru.registration.financedata

import android.os.Bundle
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputLayout
import com.microsoft.clarity.a6.c
import androidx.activity.result.ActivityResultLauncher as b
import androidx.activity.result.contract.ActivityResultContracts
import com.microsoft.clarity.h6.b0
import com.microsoft.clarity.ls.n
import com.microsoft.clarity.ls.p
import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.InputEditText
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class RegistrationFinanceDataFragment : AFragment(), p {

    @InjectPresenter
    lateinit var presenter: n

    fun requirePresenter(): n {
        return presenter
    }

    val viewCache: LinkedHashMap<Int, View> = LinkedHashMap()
    /**
     * A cancelled pick yields a null uri, which is ignored; otherwise onContactPicked fills the
     * extra phone field.
     */
    val activityResultLauncher: b<Void?> =
        registerForActivityResult(ActivityResultContracts.PickContact()) { uri -> uri?.let { onContactPicked(it) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_registration_finance_data_v3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(R.id.toolbar) as Toolbar).setTitle(R.string.registration_title)
        val toolbar = findCachedView(R.id.toolbar) as Toolbar
        setupToolbar(toolbar, true, R.drawable.ic_window_close)

        (findCachedView(R.id.editTextIncomeAmount) as InputEditText).setDrawableClickListener(
            { u(R.string.registration_income_hint) }
        )

        (findCachedView(R.id.editTextAdditionalPhone) as InputEditText).setDrawableClickListener(
            { activityResultLauncher.launch(null) }
        )

        (findCachedView(R.id.continueButton) as Button).setOnClickListener(
            { validateFields(this, presenter.isValid()) }
        )

        // getText keeps the resource's spans; the cast expects styled markup, since an unstyled
        // resource comes back as a plain String and the cast throws.
        val agreementText = getText(R.string.registration_credit_report_agreement_hint) as SpannedString

        val agreementCheckboxText = findCachedView(R.id.agreementCheckboxText) as TextView
        // Clicks on the link inside the agreement text call a() with the bundled consent PDF's
        // asset path.
        com.microsoft.clarity.tt.a.a(agreementCheckboxText, agreementText) { a("file:///android_asset/data_collect_consent.pdf", it, null) }

        val presenter = requirePresenter()

        val validatables = findCachedView(R.id.financeDataFormContainer) as LinearLayout

        val views = arrayOf<View>(validatables)

        presenter.n(views)
    }

    /**
     * Returns null for an empty spinner, an item of another type, or an id not above
     * noSelectionId; the hint item has id 0, so 0 > 0 is false and it reads as no choice.
     */
    fun getSelectedTypeId(spinner: Spinner): Int? =
        (spinner.selectedItem as? com.microsoft.clarity.ls.b)?.a?.takeIf { it > noSelectionId }

    fun submitForm() {
        val presenter = requirePresenter()

        // A null from b0.j counts as 0 for income, while extra income stays nullable.
        val monthlyIncome = b0.j(findCachedView(R.id.editTextIncomeAmount) as InputEditText) ?: 0

        val extraMonthlyIncome = b0.j(findCachedView(R.id.editTextExtraIncome) as InputEditText)

        val employmentType = getSelectedTypeId(findCachedView(R.id.spinnerEmploymentTypes) as Spinner)

        val employmentStatus = getSelectedTypeId(findCachedView(R.id.spinnerEmploymentStatuses) as Spinner)

        val additionalPhoneNumberString = (findCachedView(R.id.editTextAdditionalPhone) as InputEditText).text?.toString()

        val limits = presenter.s

        // Income outside the allowed range is confirmed once by the user before submitting
        if (!(monthlyIncome <= limits.b && limits.a <= monthlyIncome) && presenter.t) {
            // With limits.a = 10000, limits.b = 500000 and income 5000, the range check fails;
            // while presenter.t is true the dialog opens and t is cleared, so confirming reruns
            // submitForm and reaches save.
            presenter.viewState.N2()
            presenter.t = false
        } else {
            presenter.p("regFull")
            // After c.e, an empty result becomes null, so a blank field saves no additional phone.
            val additionalPhoneNumber = additionalPhoneNumberString?.let { string ->
                c.e(string).takeIf { it.isNotEmpty() }
            }
            presenter.save(monthlyIncome, extraMonthlyIncome, employmentType, employmentStatus, additionalPhoneNumber)
        }
    }

    override fun Y1(types: Map<Int, String>) {
        // Items follow the map's iteration order, then a hint with id 0 goes at the front, so
        // leaving it selected counts as no selection.
        val statusesArrayList = ArrayList<com.microsoft.clarity.ls.b>(types.size)

        for ((key, value) in types) {
            statusesArrayList.add(com.microsoft.clarity.ls.b(key, value))
        }

        val statuses = statusesArrayList.toMutableList()

        val hint = getString(R.string.registration_employment_types_hint_v3)
        (statuses as ArrayList<com.microsoft.clarity.ls.b>).add(0, com.microsoft.clarity.ls.b(0, hint))

        (findCachedView(R.id.spinnerEmploymentStatuses) as Spinner).adapter =
            com.microsoft.clarity.ls.a(fragmentContext, statuses)
    }

    /**
     * Only toggles visibility; hidden fields keep their values, and submitForm still reads them.
     */
    override fun Z3(showEmploymentStatuses: Boolean, showIncome: Boolean, showAdditionalPhone: Boolean) {
        (findCachedView(R.id.spinnerEmploymentStatuses) as Spinner).isVisible = showEmploymentStatuses
        (findCachedView(R.id.layoutExtraIncome) as TextInputLayout).isVisible = showIncome
        (findCachedView(R.id.layoutAdditionalPhoneInput) as TextInputLayout).isVisible = showAdditionalPhone
    }

    /**
     * Builds the same hint-first list as Y1; any selection, including the hint, also clears the
     * employment type error text that showFieldErrors sets.
     */
    override fun Z0(types: Map<Int, String>) {
        val typesArrayList = ArrayList<com.microsoft.clarity.ls.b>(types.size)

        for ((key, value) in types) {
            typesArrayList.add(com.microsoft.clarity.ls.b(key, value))
        }

        val employmentTypes = typesArrayList.toMutableList()

        val hint = getString(R.string.registration_work_scope_hint_v3)
        (employmentTypes as ArrayList<com.microsoft.clarity.ls.b>).add(0, com.microsoft.clarity.ls.b(0, hint))

        (findCachedView(R.id.spinnerEmploymentTypes) as Spinner).adapter =
            com.microsoft.clarity.ls.a(fragmentContext, employmentTypes)

        (findCachedView(R.id.spinnerEmploymentTypes) as Spinner).apply {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    (findCachedView(R.id.textEmploymentTypesError) as TextView).text = null
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }
    }

    /**
     * Casting to a nullable type lets a missing progress layout return null instead of throwing.
     */
    override fun getProgressView(): View? {
        return findCachedView(R.id.progressLayout) as FrameLayout?
    }

    /**
     * The positive button dismisses the dialog and reruns submitForm, which now saves because
     * presenter.t was cleared when the dialog opened; the negative button only dismisses, so
     * nothing is saved.
     */
    override fun N2() {
        val view = View.inflate(activity, R.layout.registration_check_data_dialog, null)

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(view)
        val alertDialog = builder.create()
        val positiveButton = view?.findViewById<Button>(R.id.btnPositive)
        positiveButton?.setOnClickListener { alertDialog.dismiss(); submitForm() }

        val negativeButton = view?.findViewById<Button>(R.id.btnNegative)
        negativeButton?.setOnClickListener { alertDialog.dismiss() }

        alertDialog.show()
    }

    /**
     * After c3 handles the whole map, only the employmentType and isReceivingCreditReporting keys
     * also put a message under the spinner or on the agreement text.
     */
    override fun showFieldErrors(details: Map<String, List<String>>) {
        c3(details)

        if (details["employmentType"] != null) {
            (findCachedView(R.id.textEmploymentTypesError) as TextView).text = getString(R.string.validation_error_empty_text)
        }

        if (details["isReceivingCreditReporting"] != null) {
            (findCachedView(R.id.agreementCheckboxText) as TextView).setError(getString(R.string.validation_error_empty_text))
        }
    }

    override fun a(path: String, name: String?, url: String?) {
        val message = getString(R.string.document_loading_success_template, name)

        val actionText = getString(R.string.document_open)

        K3(message, actionText) { com.microsoft.clarity.ve.e.a.a(requireContext(), path, name) }
    }

    override fun b() {
        val message = getString(R.string.document_loading_failed)
        X0(message)
    }

    override fun o1(currentStep: Int, steps: List<String>) {
        com.microsoft.clarity.bs.c.a.a(this, currentStep, steps)
    }

    /** The picked contact's first phone number goes into the extra phone field. */
    private fun onContactPicked(contact: android.net.Uri) {
        val resolver = requireContext().contentResolver
        // Resolves the picked contact's _ID; a null cursor or empty result returns early, leaving
        // the field untouched.
        val id = resolver.query(contact, arrayOf(android.provider.ContactsContract.Contacts._ID), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: return
        val phone = android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        // Looks up phone numbers by that contact id; only the first row is used, and a contact
        // with no number leaves the field unchanged.
        resolver.query(phone, arrayOf(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER),
            android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id), null)
            ?.use { if (it.moveToFirst()) (findCachedView(R.id.editTextAdditionalPhone) as InputEditText).setText(it.getString(0)) }
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    /**
     * Only hits are cached; before onCreateView or after onDestroyView, view is null, so this
     * returns null.
     */
    fun findCachedView(id: Int): View? {
        val cachedView = viewCache[id]

        return if (cachedView == null) {
            if (view != null) {
                val view = view?.findViewById<View>(id)
                when (view) {
                    null -> null
                    else -> {
                        viewCache[id] = view
                        view
                    }
                }
            } else {
                null
            }
        } else {
            cachedView
        }
    }

    /**
     * Clearing after destruction keeps a recreated view from getting stale references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    companion object {

        /**
         * getSelectedTypeId treats ids at or below this value as no selection; the hint items use
         * exactly this value.
         */
        const val noSelectionId: Int = 0

        /**
         * isValid is evaluated by the caller before these checks. Both local checks run first, so
         * errors show together; for example, a picked type with the box unchecked gives one error
         * and no submit.
         */
        @JvmStatic
        fun validateFields(registrationViewFragment: RegistrationFinanceDataFragment, isValid: Boolean) {
            val validationErrors = LinkedHashMap<String, List<String>>()

            val employmentTypeId = registrationViewFragment.getSelectedTypeId(
                registrationViewFragment.findCachedView(R.id.spinnerEmploymentTypes) as Spinner
            )

            if (employmentTypeId == null) {
                validationErrors["employmentType"] =
                    listOf(registrationViewFragment.getString(R.string.validation_error_empty_text))
            }

            val isAgreementChecked = (registrationViewFragment.findCachedView(R.id.agreementCheckbox) as CheckBox).isChecked

            if (!isAgreementChecked) {
                validationErrors["isReceivingCreditReporting"] =
                    listOf(registrationViewFragment.getString(R.string.validation_error_empty_text))
            }

            if (validationErrors.isNotEmpty()) {
                registrationViewFragment.showFieldErrors(validationErrors)
            } else if (isValid) {
                registrationViewFragment.submitForm()
            }
        }
    }
}
