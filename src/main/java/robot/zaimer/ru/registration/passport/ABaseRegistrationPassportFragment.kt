/*
 * Hosts a registration screen made of two child forms, one for names and one for passport data,
 * and sends their visible inputs plus the chosen sex to the subclass presenter's onSave. Field
 * details given to c3 go to both forms first and then to the base class.
 */
package robot.zaimer.ru.registration.passport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.os.b
import android.widget.RadioButton
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_registration_passport_data_v3.*
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.passport.fio.RegistrationFioFragment
import robot.zaimer.ru.registration.passport.fms.RegistrationFmsFragment

/**
 * Subclasses only supply the presenter, because layout inflation, the progress view and detail
 * forwarding are final here.
 */
abstract class ABaseRegistrationPassportFragment<VIEW : com.microsoft.clarity.qs.k, PRESENTER : b<VIEW>> : AFragment() {

    companion object {
        @JvmField
        val DEFAULT_ID = 0
    }

    abstract val presenter: PRESENTER

    final override fun getProgressView(): View? = progressLayout

    /**
     * Looked up again on each access, so it is null while the child is absent or is of another
     * type.
     */
    val fioFragment: RegistrationFioFragment?
        get() = childFragmentManager.findFragmentById(R.id.fragmentFio) as? RegistrationFioFragment

    val fmsFragment: RegistrationFmsFragment?
        get() = childFragmentManager.findFragmentById(R.id.fragmentFms) as? RegistrationFmsFragment

    final override fun c3(details: Map<String, List<String>>) {
        fioFragment?.c3(details)
        fmsFragment?.c3(details)
        super.c3(details)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_registration_passport_data_v3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setTitle(R.string.registration_title)
        setupToolbar(toolbar, true, R.drawable.ic_window_close)
        buttonAction.setOnClickListener {
            // The shown fields of both forms are checked by their rules, then saved by their keys
            val inputs = (fioFragment?.presenter?.inputs.orEmpty() + fmsFragment?.presenter?.inputs.orEmpty()).filter { (it as View).isShown }
            val sex = if (requireView().findViewById<RadioButton>(R.id.buttonSexMale).isChecked) "male" else "female"
            // Inputs without a key all map to the empty string and overwrite one another, and sex
            // is added last, so it replaces any input keyed sex.
            submitInputs(inputs, { presenter.onSave(inputs.associate { it.fieldKey.orEmpty() to it.validationInput } + ("sex" to sex)) }, null)
        }
    }
}
