/*
 * Name entry form for registration, built on AFioSearchFragment. onViewCreated assigns the three
 * inherited name inputs from the layout, wires the no-middle-name checkbox and hands the same
 * fields to the presenter, while applyNameFields binds them in last, first, middle order. The
 * getters look the fields up again on each call and return null once the view is gone. The error
 * view comes from the hosting activity, not from this layout.
 */
package robot.zaimer.ru.registrationv3.passport.fio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import ep.RegistrationFioPresenter
import ep.RegistrationFioView
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions
import finance.robo.dadata.ui.fio.AFioSearchFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.NavigationErrorViewWithToolBar

class RegistrationFioFragment : AFioSearchFragment(), RegistrationFioView {

    @InjectPresenter
    lateinit var presenter: RegistrationFioPresenter

    override fun applyNameFields() {
        bindNameInputs(
            lastNameInput,
            firstNameInput,
            middleNameInput,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These inherited fields have to be assigned here because applyNameFields reads them when
        // it binds the inputs.
        lastNameInput = requireView().findViewById(R.id.editLastName)
        firstNameInput = requireView().findViewById(R.id.editFirstName)
        middleNameInput = requireView().findViewById(R.id.editMiddleName)

        // Checking the box passes true to setNoMiddleName and unchecking passes false, so the base
        // class follows the box state both ways.
        requireView().findViewById<CheckBox>(R.id.checkboxWithoutMiddleName)
            .setOnCheckedChangeListener { _, isChecked ->
                setNoMiddleName(isChecked)
            }

        // The array keeps the same last, first, middle order that applyNameFields uses for
        // bindNameInputs.
        presenter.setFieldViews(
            arrayOf<View>(
                requireView().findViewById<DaEditTextInputTypeNoSuggestions>(R.id.editLastName),
                requireView().findViewById<DaEditTextInputTypeNoSuggestions>(R.id.editFirstName),
                requireView().findViewById<DaEditTextInputTypeNoSuggestions>(R.id.editMiddleName),
            )
        )
    }

    override fun getFirstNameField() = view?.findViewById<DaEditTextInputTypeNoSuggestions>(R.id.editFirstName)
    override fun getMiddleNameField() = view?.findViewById<DaEditTextInputTypeNoSuggestions>(R.id.editMiddleName)
    override fun getLastNameField() = view?.findViewById<DaEditTextInputTypeNoSuggestions>(R.id.editLastName)

    override fun getErrorView() =
        activity?.findViewById<NavigationErrorViewWithToolBar>(R.id.navigationErrorView)


    override fun getPresenter() = presenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.layout_fio_form_v3, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
