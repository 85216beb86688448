/*
 * Provides the passport data part of the registration screen on top of a shared passport data
 * fragment, with birth date and place, a sex choice, and number, issue date, issuer and
 * subdivision fields. ESIA data fills only the four issue fields, and error details for either
 * number or series are shown on the single number field.
 */
package robot.zaimer.ru.registration.passport.fms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.ea.h
import robot.zaimer.ru.registration.setupDateFields
import com.microsoft.clarity.os.c
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_fms_form.*
import robot.zaimer.ru.R
import robot.zaimer.ru.passport.APassportDataFragment
import robot.zaimer.ru.registration.esia.data.EsiaClientFullInfoDTO

class RegistrationFmsFragment : APassportDataFragment(), c {

    /** The presenter that keeps the form's fields. */
    val fieldsPresenter get() = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fms_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val startDate = h.x(Calendar.getInstance(), 1900)
        val endDate = h.i(Calendar.getInstance(), -18)
        val defaultDate = h.x(Calendar.getInstance(), 1990)
        // Each date comes from its own Calendar instance and is passed as start, end and default,
        // in that order.
        setupDateFields(editPassportBirthDate, startDate, endDate, defaultDate)
        // Male is preselected, so the parent screen submits male unless the user picks the other
        // button.
        buttonSexMale.isChecked = true
        fieldsPresenter.n(arrayOf<View>(passportFormContainer))
        fieldsPresenter.n(arrayOf<View>(editPassportBirthDate, editPassportBirthPlace))
    }

    // Fills in the passport fields from ESIA data and locks them
    override fun R2(esiaClientFullInfo: EsiaClientFullInfoDTO) {
        enableFields(false)
        // Series and number share one field and are joined by a hyphen, so 1234 and 567890 become
        // 1234-567890.
        passportNumber.setText("${esiaClientFullInfo.series}-${esiaClientFullInfo.number}")
        passportDate.setText(esiaClientFullInfo.issueDate)
        passportIssuer.setText(esiaClientFullInfo.issuedBy)
        passportSubdivision.setText(esiaClientFullInfo.issueId)
    }

    override fun c3(details: Map<String, List<String>>) {
        (details[getString(R.string.registration_passport_number_field_key)]
            ?: details[getString(R.string.registration_passport_series_field_key)])
            ?.let { passportNumber.setError(it[0]) }
        super.c3(details)
    }

    // Unlocks the passport fields
    override fun U() {
        enableFields(true)
    }

    /**
     * Birth date, birth place and sex stay editable while these four fields are locked.
     */
    fun enableFields(state: Boolean) {
        passportNumber.isEnabled = state
        passportDate.isEnabled = state
        passportIssuer.isEnabled = state
        passportSubdivision.isEnabled = state
    }

    /** The view [id] of this form, or null before its view exists. */
    fun findFmsViewCached(id: Int): View? = view?.findViewById(id)
}
