/*
 * Sets up the passport form screen. After the inherited view setup, it configures a birth-date
 * picker, defaults the sex choice to male and registers the form fields with the validator. When
 * field errors arrive keyed by field name, the first message for the number key, or else the
 * series key, goes on the passport number input. The whole map is then passed to the parent.
 */
package robot.zaimer.ru.registrationv3.passport.fms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.internal.j_2
import finance.robo.android.core.ui.validatable.InputEditText
import fp.DetailsErrorsView
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_fms_form.*
import robot.zaimer.ru.R
import robot.zaimer.ru.passport.APassportDataFragment

class RegistrationFmsFragment : APassportDataFragment(), DetailsErrorsView {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each date argument is built from its own fresh Calendar instance.
        setupDatePicker(editPassportBirthDate, j_2.C(Calendar.getInstance(), 1900), j_2.l(Calendar.getInstance(), -18), j_2.C(Calendar.getInstance(), 1990))

        buttonSexMale.isChecked = true

        validator.validate(passportFormContainer)

        validator.validate(editPassportBirthDate,
                editPassportBirthPlace)
    }

    override fun showDetailsErrors(details: Map<String, List<String>>) {

        // A series error is shown only when there is no number error. A list found here must hold
        // at least one message, since the first is read.
        details[getString(R.string.registration_passport_number_field_key)]?.let {
            (passportNumber as InputEditText).setError(it[0])
        } ?: details[getString(R.string.registration_passport_series_field_key)]?.let {
            (passportNumber as InputEditText).setError(it[0])
        }

        // The parent receives the full map, including the keys handled above.
        super.showDetailsErrors(details)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_fms_form, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
