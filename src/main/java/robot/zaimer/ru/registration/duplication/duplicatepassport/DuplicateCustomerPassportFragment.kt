/*
 * Shows a customer's passport as read-only fields for confirmation and passes the user's choice to
 * the Moxy-injected DuplicateCustomerPassportPresenter. The presenter pushes data in through
 * showPassportData. onViewCreated disables every input and wires the OK and change buttons back to
 * the presenter, while progressLayout serves as the progress view.
 */
package robot.zaimer.ru.registration.duplication.duplicatepassport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import customer.CustomerPassport
import duplication.DuplicateCustomerPassportPresenter
import duplication.DuplicateCustomerPassportView
import finance.robo.android.core.base.AFragment
import formatting.AmountFormatter
import gender.GenderNames
import java.util.Locale
import moxy.presenter.InjectPresenter
import kotlinx.android.synthetic.main.fragment_duplicate_customer_passport.*
import robot.zaimer.ru.R

class DuplicateCustomerPassportFragment : AFragment(), DuplicateCustomerPassportView {

    @InjectPresenter
    lateinit var presenter: DuplicateCustomerPassportPresenter

    override fun showPassportData(passport: CustomerPassport) {
        // Series and number are joined with no separator, so series "4510" and number "123456"
        // give "4510123456".
        passportNumber.setText(passport.series + passport.number)
        passportDate.setText(AmountFormatter.formatDate(passport.issueDate))
        passportIssuer.setText(passport.issuer)
        passportSubdivision.setText(passport.subdivision)
        passportBirthDate.setText(AmountFormatter.formatDate(passport.birthDate))
        passportBirthPlace.setText(passport.birthPlace)
        // Only an exact match with GenderNames.get(1), lowercased in the default locale, checks
        // sexMale; any other value, including one with different casing, checks sexFemale.
        if (passport.sex == GenderNames.get(1).lowercase(Locale.getDefault())) {
            sexMale.isChecked = true
        } else {
            sexFemale.isChecked = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setTitle(R.string.fragment_passport_data_confirm_title)
        initToolbar(toolbar, false)

        // Every field and both radio buttons are disabled, so the data can only be viewed and the
        // two buttons are the screen's only actions.
        passportNumber.isEnabled = false
        passportDate.isEnabled = false
        passportIssuer.isEnabled = false
        passportSubdivision.isEnabled = false
        passportBirthDate.isEnabled = false
        passportBirthPlace.isEnabled = false
        sexMale.isEnabled = false
        sexFemale.isEnabled = false

        okButton.setOnClickListener { presenter.onOkClicked() }
        changeButton.setOnClickListener { presenter.onChangeClicked() }
    }

    companion object {


    }

    override fun getProgressView(): View? = progressLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_duplicate_customer_passport, container, false)

}
