/*
 * Collects passport data during registration on top of a shared passport form base class. On view
 * creation it sets the title and close icon, listens for child fragment results and configures the
 * birth-date picker. It also defaults the sex to male and registers the form and birth fields with
 * the validator. Continue sends the validated model to the presenter. A series or number error
 * from the server is shown on the single passport number field before the base class handles the
 * rest.
 */
package robot.zaimer.ru.registration.passport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import callbacks.FragmentResultCallback

import dates.dateWithYear

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_registration_passport_data.*

import passportscreen.RegistrationPassportDataPresenter
import passportscreen.RegistrationPassportDataView

import robot.zaimer.ru.R

import robot.zaimer.ru.passport.APassportDataFragment

class RegistrationPassportDataFragment :
    APassportDataFragment(),
    RegistrationPassportDataView {

    var presenter: RegistrationPassportDataPresenter? = null


    override fun showErrors(details: Map<String, List<String>>) {
        // Series is checked first, so if both have errors only the series message shows, since
        // both share one field.
        val errorNumber = details["series"]?.get(0) ?: details["number"]?.get(0)
        if (errorNumber != null) {
            passportNumber.error = errorNumber
        }

        super.showErrors(details)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.registration_title)
        setupNavigation(
            toolbar,
            hasNavIcon = true,
            navIcon = R.drawable.ic_window_close
        )
        childFragmentManager.setFragmentResultListener(
            "DataCollectResultKeys.requestKey",
            this,
            FragmentResultCallback(this, 21)
        )

        val birthDateEditText = passportBirthDate
        // The latest selectable birth date is today minus 18 years, so under-age dates cannot be
        // picked, and the picker opens on 1990.
        setupDatePickers(
            dateEditText = birthDateEditText,
            minDate = Calendar.getInstance().dateWithYear(1900),
            maxDate = Calendar.getInstance().apply { add(Calendar.YEAR, -18) }.time,
            defaultDate = Calendar.getInstance().dateWithYear(1990)
        )

        sexMale.isChecked = true
        continueButton.setOnClickListener {

            presenter?.onDataEntered(getAndValidatePassportDataModel())
        }
        validator.addViews(
            passportFormContainer
        )
        validator.addViews(
            passportBirthDate,
            passportBirthPlace
        )
    }

    override fun getProgressView(): View {
        return progressLayout
    }

    override fun setContinueEnabled(enabled: Boolean) {
        continueButton.setEnabled(enabled)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration_passport_data, container, false)
    }

}
