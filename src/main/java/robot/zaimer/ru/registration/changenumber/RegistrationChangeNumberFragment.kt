/*
 * Shows the change-number step of registration: inflates its layout, sets up the toolbar with
 * navigation, and forwards confirm and cancel taps to the presenter that Moxy injects. Back
 * presses go to the presenter's router, and the progress layout is given to the base class as the
 * view to show while loading.
 */
package robot.zaimer.ru.registration.changenumber

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import changenumberscreen.RegistrationChangeNumberPresenter
import changenumberscreen.RegistrationChangeNumberView

import finance.robo.android.core.base.AFragment

import kotlinx.android.synthetic.main.fragment_registration_change_number.*

import robot.zaimer.ru.R
import moxy.presenter.InjectPresenter

class RegistrationChangeNumberFragment : AFragment(), RegistrationChangeNumberView {

    @InjectPresenter
    lateinit var presenter: RegistrationChangeNumberPresenter

    /**
     * Returning true marks the back press as handled once the router has been asked to exit.
     */
    override fun onBackPressed(): Boolean {
        presenter.router.exit()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, true)
        confirmButton.setOnClickListener {
            presenter.onConfirmClicked()
        }
        cancelButton.setOnClickListener { presenter.onCancelClicked() }
    }

    override fun getProgressView(): View {
        return progressLayout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration_change_number, container, false)
    }

}
