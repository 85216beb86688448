/*
 * Shows a passport record from the Moxy presenter so the user can confirm it. The fields are
 * filled from PassportData, OK closes the host activity, and the change button navigates to the
 * editing destination. The presenter is injected through @InjectPresenter and receives the form
 * container in onViewCreated. If it reports a load failure, the screen offers a retry that asks it
 * for the passport again.
 */
package robot.zaimer.ru.passport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.navigation.fragment.findNavController

import confirmation.PassportDataConfirmPresenter
import confirmation.PassportDataConfirmView

import documents.PassportData

import finance.robo.android.core.base.AFragment

import formatting.AmountFormatter

import gender.GenderNames as Genders

import moxy.presenter.InjectPresenter

import kotlinx.android.synthetic.main.fragment_confirm_passport_data.*

import robot.zaimer.ru.R

class PassportDataConfirmFragment : AFragment(), PassportDataConfirmView {
    @InjectPresenter
    lateinit var presenter: PassportDataConfirmPresenter

    override fun showPassport(passport: PassportData) {
        lastName.setText(passport.lastName)
        firstName.setText(passport.firstName)
        middleName.setText(passport.middleName)
        // Series and number are joined with no separator, so "1234" and "567890" give
        // "1234567890".
        passportNumber.setText(passport.series.plus(passport.number))
        passportDate.setText(AmountFormatter.formatDate(passport.issueDate))
        passportIssuer.setText(passport.issuer)
        passportSubdivision.setText(passport.subdivision)
        passportBirthDate.setText(AmountFormatter.formatDate(passport.birthDate))
        passportBirthPlace.setText(passport.birthPlace)
        // Only a gender equal to the lowercased Genders.get(1) checks sexMale; any other value,
        // null included, checks sexFemale.
        when (passport.gender) {
            Genders.get(1).lowercase() -> sexMale.isChecked = true
            else -> sexFemale.isChecked = true
        }
    }

    override fun showLoadError() {
        // The last argument is the retry action, and it asks the presenter for the passport again.
        K3(
                getString(R.string.confirm_passport_get_my_passport_error_message),
                getString(R.string.repeat),
                { presenter.getMyPassport() }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
                toolbar,
                true,
                R.drawable.ic_window_close
        )

        setToolbarTitle(R.string.passport_data_confirm_title)

        // The date fields open no picker here; a tap only shows a short reminder toast.
        passportDate.setOnClickListener {
            Toast.makeText(activity, R.string.reminder_2, Toast.LENGTH_SHORT).show()
        }

        passportBirthDate.setOnClickListener {
            Toast.makeText(activity, R.string.reminder_2, Toast.LENGTH_SHORT).show()
        }

        // Confirming ends the whole host activity instead of going back within the navigation
        // graph.
        okButton.setOnClickListener {
            activity?.finish()
        }

        changeButton.setOnClickListener {
            findNavController().navigate(PassportDataConfirmFragmentDirections.toPassportDataChange())
        }

        presenter.bindViews(passportFormContainer)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_confirm_passport_data, container, false)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
