/*
 * Base for passport-entry screens that hold two child forms, fragmentFio and fragmentFms, in one
 * layout. Subclasses supply the presenter through createPresenter. The action button collects the
 * shown inputs of both children and passes them to submitInputs with a callback. That callback
 * hands the presenter's onSave a map of field values plus the selected sex.
 */
package robot.zaimer.ru.registration.passport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_registration_passport_data_v3.*
import com.microsoft.clarity.os.b as PassportPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.passport.fio.RegistrationFioFragment
import robot.zaimer.ru.registration.passport.fms.RegistrationFmsFragment
import com.microsoft.clarity.qs.k as PassportView

/**
 * Base passport screen fragment, e.g. [RegistrationPassportDataFragment]
 */
abstract class ABasePassportFragment<VIEW: PassportView, PRESENTER: PassportPresenter<VIEW>>
    : AFragment() {

    /**
     * This method is final, so every subclass forwards the details map to both children before the
     * base class receives it. A child that is missing is skipped by the safe call.
     */
    final override fun c3(details: Map<String, List<String>>) {
        getFioFragment()?.c3(details)
        getFmsFragment()?.c3(details)
        super.c3(details)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.registration_title)
        setupToolbar(toolbar, true, R.drawable.ic_window_close)

        buttonAction.setOnClickListener {
            // The shown fields of both forms are checked by their rules, then saved by their keys
            val inputs = (getFioFragment()?.presenter?.inputs.orEmpty() + getFmsFragment()?.presenter?.inputs.orEmpty()).filter { (it as View).isShown }
            // Only the male button is read, so the value is "female" whenever it is unchecked,
            // even if neither button is selected.
            val sex = if (requireView().findViewById<RadioButton>(R.id.buttonSexMale).isChecked) "male" else "female"
            // If two inputs share a fieldKey, associate keeps the later one. The sex entry is
            // added last, so it overrides any input keyed "sex".
            submitInputs(inputs, { createPresenter().onSave(inputs.associate { it.fieldKey.orEmpty() to it.validationInput } + ("sex" to sex)) }, null)
        }
    }

    /**
     * CUSTOM IMPLEMENTATION
     */

    final override fun getProgressView(): View? = progressLayout

    /**
     * Returns null when the container holds no fragment or holds a fragment of another type.
     */
    fun getFioFragment(): RegistrationFioFragment? =
            (childFragmentManager.findFragmentById(R.id.fragmentFio) as? RegistrationFioFragment)

    fun getFmsFragment(): RegistrationFmsFragment? =
            (childFragmentManager.findFragmentById(R.id.fragmentFms) as? RegistrationFmsFragment)

    abstract fun createPresenter(): PRESENTER

    /**
     * Lifecycle
     */

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                    savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_registration_passport_data_v3, container, false)

}
