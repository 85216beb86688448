/*
 * Registration step for passport data that hosts the Fio and Fms forms as child fragments, passes
 * the presenter's details to both, and submits through the presenter when Continue is tapped. On
 * view creation it asks the data-collection presenter to start collecting, which can lead back to
 * showDataCollectDialog. Once that dialog delivers a fragment result, the dataLoaded flag stops
 * collection from starting again when the view is recreated. Both presenters must be set before
 * onViewCreated runs.
 */
package robot.zaimer.ru.registrationv3.passport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import dp.RegistrationPassportDataPresenter
import dp.RegistrationPassportDataView
import finance.robo.android.core.base.AFragment
import finance.robo.android.datacollection.ui.DataCollectDialog
import hl.DataCollectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.registrationv3.passport.fio.RegistrationFioFragment
import robot.zaimer.ru.registrationv3.passport.fms.RegistrationFmsFragment

class RegistrationPassportDataFragment : AFragment(), RegistrationPassportDataView {

    lateinit var presenter: RegistrationPassportDataPresenter

    lateinit var dataCollectPresenter: DataCollectPresenter

    /**
     * Lives only in this fragment instance and is not written to the saved state bundle, so a
     * newly created fragment starts at false and collects again.
     */
    private var dataLoaded = false

    override fun onSubmitSuccess() {

    }

    override fun showSteps(step: Int, steps: List<String>) {
        super.showSteps(step, steps)
    }

    override fun showDetails(details: Map<String, List<String>>) {
        with(childFragmentManager) {
            // The safe casts skip a child that is missing or of another type, so the details still
            // reach the base class below.
            val f1 = findFragmentById(R.id.fragmentFio)
            (f1 as? RegistrationFioFragment)?.showDetails(details)
            val f2 = findFragmentById(R.id.fragmentFms)
            (f2 as? RegistrationFmsFragment)?.showDetails(details)
        }
        super.showDetails(details)
    }

    override fun showDataCollectDialog() {
        DataCollectDialog().apply {
            // The listener is tied to this fragment's lifecycle and ignores both the key and the
            // bundle it receives. Any result delivered under this literal request key sets
            // dataLoaded.
            this@RegistrationPassportDataFragment.childFragmentManager.setFragmentResultListener(
                "DataCollectResultKeys.requestKey",
                this@RegistrationPassportDataFragment
            ) { _, _ ->
                dataLoaded = true
            }
            w5(false)
            z5(this@RegistrationPassportDataFragment.childFragmentManager, "DataCollectDialog")
        }
    }

    override fun getProgressView(): View? = view?.findViewById<FrameLayout>(R.id.progressLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.registration_title)

        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setupToolbar(true, R.drawable.ic_window_close)
        }

        requireView().findViewById<Button>(R.id.continueButton).apply {
            setOnClickListener { presenter.submit() }
        }

        // This check keeps a view that is recreated within the same fragment instance from
        // restarting collection after the dialog has reported back.
        if (!dataLoaded) {
            dataCollectPresenter.startDataCollection()
        }
    }

    override fun setContinueEnabled(enabled: Boolean) {
        requireView().findViewById<Button>(R.id.continueButton).apply {
            isEnabled = enabled
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_registration_passport_data_v3, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
