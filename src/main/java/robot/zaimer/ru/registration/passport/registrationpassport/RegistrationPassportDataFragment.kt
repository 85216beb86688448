/*
 * A concrete passport-entry screen that gives its Moxy-injected RegistrationPassportPresenter to
 * the base class as the presenter. It implements the view callbacks that enable the action button
 * and show or hide the notice about data filled from ESIA.
 */
package robot.zaimer.ru.registration.passport.registrationpassport

import android.view.View
import kotlinx.android.synthetic.main.fragment_registration_passport_data_v3.*
import moxy.presenter.InjectPresenter
import registrationdata.RegistrationPassportPresenter
import registrationdata.RegistrationPassportView
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.esia.data.EsiaClientFullInfoDTO
import robot.zaimer.ru.registration.passport.ABasePassportFragment

class RegistrationPassportDataFragment
    : ABasePassportFragment<RegistrationPassportView, RegistrationPassportPresenter>(),
        RegistrationPassportView {

    @InjectPresenter
    lateinit var presenter: RegistrationPassportPresenter

    /**
     * CUSTOM IMPLEMENTATION
     */

    override fun setActionEnabled(enable: Boolean) {
        buttonAction.isEnabled = enable
    }

    // Hides the notice and calls U on both child forms. It also runs when the user taps
    // textFillManually.
    override fun hideEsiaDetachNotice() {
        viewEsiaDetachNotice.visibility = View.GONE
        getFioFragment()?.U()
        getFmsFragment()?.U()
    }

    // The textFillManually click is registered here, so the link only responds after this call.
    // The same ESIA data then goes to both child forms through R2.
    override fun fillFromEsia(esiaClientFullInfo: EsiaClientFullInfoDTO) {
        textFillManually.setOnClickListener { hideEsiaDetachNotice() }
        getFioFragment()?.R2(esiaClientFullInfo)
        getFmsFragment()?.R2(esiaClientFullInfo)
    }

    override fun showEsiaDetachNotice(firstName: String, midleName: String) {
        viewEsiaDetachNotice.visibility = View.VISIBLE
        // firstName and midleName fill the message's format arguments in that order.
        textMessage.text = getString(
                R.string.registration_esia_detach_notice_message, firstName, midleName)
    }

    /**
     * Lifecycle
     */

    override fun createPresenter(): RegistrationPassportPresenter = presenter

}
